package com.google.android.gms.tasks;

/**
 * Stand-in for com.google.android.gms.tasks.TaskCompletionSource (play-services-tasks): the
 * producer side of a {@link Task}, used by the Firebase stand-in.
 */
public class TaskCompletionSource<TResult> {
    private final Task<TResult> task = new Task<>();

    public Task<TResult> getTask() {
        return task;
    }

    public void setResult(TResult result) {
        // The result is dropped; the SDK keeps it for getResult.
        task.complete(null);
    }

    public void setException(Exception e) {
        task.complete(e);
    }
}
