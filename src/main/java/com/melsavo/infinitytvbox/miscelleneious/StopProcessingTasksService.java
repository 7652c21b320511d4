/*
 * A started-only service that ties its own lifetime to the app's task.
 */
package com.melsavo.infinitytvbox.miscelleneious;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Runs beside the app's task; when the user removes the task, it stops, so that no processing
 * outlives the app.
 */
public class StopProcessingTasksService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means no client can bind, so the service runs only when started.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_NOT_STICKY stops the system from recreating the service after it kills it.
        return START_NOT_STICKY;
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        stopSelf();
    }
}
