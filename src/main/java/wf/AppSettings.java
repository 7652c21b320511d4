/*
 * Reads two values from the appSettings preference file: deviceType, a String that defaults to "",
 * and autoUpdateDays, an int that defaults to 1. Nothing in this class writes them.
 */
package wf;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings: the device type the user chose ("" until chosen) and after how many days
 * a playlist is imported again.
 */
public class AppSettings {

    private final SharedPreferences prefs;

    public AppSettings(Context context) {
        prefs = context.getSharedPreferences("appSettings", Context.MODE_PRIVATE);
    }

    public String getDeviceType() {
        return prefs.getString("deviceType", "");
    }

    public int getAutoUpdateDays() {
        // getInt throws ClassCastException if a value of another type was stored under this key.
        return prefs.getInt("autoUpdateDays", 1);
    }
}
