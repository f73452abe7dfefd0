package com.google.android.gms.tasks;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for com.google.android.gms.tasks.Task (play-services-tasks). A result that arrives
 * later; complete listeners run on the main looper, as with the SDK's main-thread executor.
 * Completed through {@link TaskCompletionSource}.
 */
public class Task<TResult> {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<OnCompleteListener<TResult>> listeners = new ArrayList<>();
    private boolean complete;
    private Exception exception;

    Task() {
    }

    public boolean isSuccessful() {
        return complete && exception == null;
    }

    /**
     * A listener added after completion is still called, later, on the main looper.
     */
    public Task<TResult> addOnCompleteListener(Activity activity, OnCompleteListener<TResult> listener) {
        // The activity is ignored: the SDK removes an activity-scoped listener when that activity
        // stops, but here it still runs.
        if (complete) {
            dispatch(listener);
        } else {
            listeners.add(listener);
        }
        return this;
    }

    void complete(Exception e) {
        if (complete) {
            throw new IllegalStateException("Task is already complete");
        }
        complete = true;
        exception = e;
        for (OnCompleteListener<TResult> listener : listeners) {
            dispatch(listener);
        }
        listeners.clear();
    }

    private void dispatch(final OnCompleteListener<TResult> listener) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(Task.this);
            }
        });
    }
}
