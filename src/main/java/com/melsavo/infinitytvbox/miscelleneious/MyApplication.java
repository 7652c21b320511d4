/*
 * An Application subclass whose only addition is a static helper writing debug messages to logcat
 * under one fixed tag.
 */
package com.melsavo.infinitytvbox.miscelleneious;

import android.app.Application;
import android.util.Log;

/**
 * The app.
 */
public class MyApplication extends Application {

    public static void log(String message) {
        Log.d("MyApplication", message);
    }
}
