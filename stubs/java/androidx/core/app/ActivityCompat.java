package androidx.core.app;

import android.app.Activity;

/**
 * Stand-in for AndroidX core's ActivityCompat: requestPermissions asks the framework for runtime
 * permissions.
 */
public class ActivityCompat {

    /**
     * The call goes straight to the framework. AndroidX ActivityCompat first rejects null or empty
     * permission names and, below API 23, answers through onRequestPermissionsResult instead.
     */
    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }
}
