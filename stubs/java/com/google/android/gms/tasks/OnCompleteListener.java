package com.google.android.gms.tasks;

/**
 * Stand-in for Google Play services' OnCompleteListener (push service, plain stand-in).
 */
public interface OnCompleteListener<T> {

    void onComplete(Task<T> task);
}
