/*
 * Static accessors over one preferences file, deviceStorage, with one key per value, written
 * through apply(). The panel's DNS list is stored as a single string. Whatever builds that string
 * and whatever reads it must agree on how entries are separated. getDns returns "" until saveDns
 * has run.
 */
package ef;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The DNS saved on this device: the panel's list, and the primary, secondary and tertiary overrides.
 */
public class DeviceStorage {

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("deviceStorage", Context.MODE_PRIVATE);
    }

    /**
     * Each override has its own key, so setting one leaves the others and the saved list
     * untouched.
     */
    public static void setDnsPrimary(Context context, String dns) {
        prefs(context).edit().putString("dnsPrimary", dns).apply();
    }

    public static void setDnsSecondary(Context context, String dns) {
        prefs(context).edit().putString("dnsSecondary", dns).apply();
    }

    public static void setDnsTertiary(Context context, String dns) {
        prefs(context).edit().putString("dnsTertiary", dns).apply();
    }

    /**
     * Replaces the whole stored list in one key; nothing appends to it.
     */
    public static void saveDns(Context context, String dnsList) {
        prefs(context).edit().putString("dns", dnsList).apply();
    }

    public static String getDns(Context context) {
        return prefs(context).getString("dns", "");
    }
}
