package c0;

import android.content.Context;

/**
 * Stand-in for AndroidX core's ContextCompat, under the obfuscated name the app calls:
 * getColor reads a colour resource through the framework.
 */
public class b_2 {

    public static int getColor(Context context, int id) {
        return context.getColor(id);
    }
}
