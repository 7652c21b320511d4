package androidx.core.content;

import android.content.Context;

/**
 * Stand-in for AndroidX core's ContextCompat: getColor reads a colour resource through the
 * framework.
 */
public class ContextCompat {

    public static int getColor(Context context, int id) {
        // Context.getColor needs API 23. AndroidX ContextCompat falls back to Resources.getColor
        // on older versions.
        return context.getColor(id);
    }
}
