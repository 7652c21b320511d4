package androidx.appcompat.app;

import android.app.Activity;

/**
 * Stand-in for AndroidX AppCompat's AppCompatActivity (Google's Maven is not reached here):
 * a plain framework Activity, which is all the app's screens use of it.
 */
public class AppCompatActivity extends Activity {
}
