package com.google.android.gms.tasks;

/**
 * Stand-in for com.google.android.gms.tasks.OnCompleteListener (play-services-tasks).
 */
public interface OnCompleteListener<TResult> {
    void onComplete(Task<TResult> task);
}
