package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;

/**
 * Stand-in for Firebase Cloud Messaging (push service, plain stand-in): getInstance() is the
 * instance, subscribeToTopic(topic) subscribes to a topic. No push service is reached here, so
 * nothing is subscribed: the task completes unsuccessful.
 */
public class FirebaseMessaging {

    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();

    /**
     * This stub needs no FirebaseApp. Firebase's getInstance throws IllegalStateException when the
     * default app was never initialized.
     */
    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    public Task<Void> subscribeToTopic(String topic) {
        return new Task<>(false);
    }
}
