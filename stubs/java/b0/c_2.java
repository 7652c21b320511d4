package b0;

import android.app.Activity;

/**
 * Stand-in for AndroidX core's ActivityCompat, under the obfuscated name the app calls:
 * d asks the framework for runtime permissions.
 */
public class c_2 {

    public static void d(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }
}
