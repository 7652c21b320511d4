package com.google.android.gms.tasks;

/**
 * Stand-in for Google Play services' Task (push service, plain stand-in): a task that has already
 * completed, successfully or not, and tells each listener so when it is added.
 */
public class Task<T> {

    private final boolean successful;

    public Task(boolean successful) {
        this.successful = successful;
    }

    public boolean isSuccessful() {
        return successful;
    }

    public Task<T> addOnCompleteListener(OnCompleteListener<T> listener) {
        // The listener runs at once, on the caller's thread. Play services' Task posts it to the
        // main thread's queue, even when the task is already complete.
        listener.onComplete(this);
        return this;
    }
}
