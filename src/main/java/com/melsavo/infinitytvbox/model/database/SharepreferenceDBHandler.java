/*
 * Static accessors over Android SharedPreferences. Every setting opens a preferences file named
 * after its key and stores the value under that same key. Writes go through apply(), so they are
 * visible in memory at once and reach disk later. Getters return a fixed default ("" for most
 * strings, false for flags, -1 for the user id) when the key was never written.
 */
package com.melsavo.infinitytvbox.model.database;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's saved settings: each value in a preferences file of its own name, under that name.
 */
public class SharepreferenceDBHandler {

    /**
     * MODE_PRIVATE keeps each file to this app. Because the name is both file and key, renaming a
     * key here leaves earlier values unread.
     */
    private static SharedPreferences prefs(Context context, String name) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    private static String getString(Context context, String name, String defaultValue) {
        return prefs(context, name).getString(name, defaultValue);
    }

    /**
     * apply() returns before the disk write, but a getter called later in this process already
     * sees the new value.
     */
    private static void putString(Context context, String name, String value) {
        prefs(context, name).edit().putString(name, value).apply();
    }

    private static void putBoolean(Context context, String name, boolean value) {
        prefs(context, name).edit().putBoolean(name, value).apply();
    }

    public static String getSelectedLanguage(Context context) {
        return getString(context, "selected_language", "");
    }

    /**
     * Like most setters here, this takes the value first and the context second.
     */
    public static void setSelectedLanguage(String language, Context context) {
        putString(context, "selected_language", language);
    }

    /**
     * false until something stores true.
     */
    public static boolean getPendingSetup(Context context) {
        return prefs(context, "pendingSetup").getBoolean("pendingSetup", false);
    }

    public static void setPendingSetup(boolean pending, Context context) {
        putBoolean(context, "pendingSetup", pending);
    }

    public static String getApiType(Context context) {
        return getString(context, "apiType", "");
    }

    public static void setApiType(String apiType, Context context) {
        putString(context, "apiType", apiType);
    }

    public static void setOneStreamUrl(String url, Context context) {
        putString(context, "oneStreamUrl", url);
    }

    public static String getOneStreamToken(Context context) {
        return getString(context, "oneStreamToken", "");
    }

    public static void setOneStreamToken(String token, Context context) {
        putString(context, "oneStreamToken", token);
    }

    public static void setStalkerToken(String token, Context context) {
        putString(context, "stalkerToken", token);
    }

    public static String getDeviceId(Context context) {
        return getString(context, "deviceId", "");
    }

    /**
     * -1 means no user is saved. LiveStreamDBHandler then scopes its queries to user "-1".
     */
    public static int getUserId(Context context) {
        return prefs(context, "userId").getInt("userId", -1);
    }

    public static String getLastServerUrl(Context context) {
        return getString(context, "lastServerUrl", "");
    }

    /**
     * Unlike the other setters, this one takes the context first.
     */
    public static void setLastServerUrl(Context context, String url) {
        putString(context, "lastServerUrl", url);
    }

    /** The VPN's on/off switch; null when it was never set. */
    public static Boolean getVpnStatus(Context context) {
        SharedPreferences prefs = prefs(context, "vpnStatus");
        // contains() tells never-set apart from false. On a fresh install this returns null, while
        // a stored false returns Boolean.FALSE, so callers must null-check before unboxing.
        return prefs.contains("vpnStatus") ? prefs.getBoolean("vpnStatus", false) : null;
    }

    public static boolean isVpnDisabled(Context context) {
        return prefs(context, "vpnDisabled").getBoolean("vpnDisabled", false);
    }

    public static String getAutoConnectVpnPosition(Context context) {
        // Stored as a string defaulting to "0", so callers parse it before using it as a position.
        return getString(context, "VPN_AUTOCONNECT_POS", "0");
    }

    public static void setVpnImportFlag(boolean importing, Context context) {
        putBoolean(context, "vpnImportFlag", importing);
    }

    public static String getSavedPlaylistData(Context context) {
        return getString(context, "savedPlaylistData", "");
    }

    public static void setSavedPlaylistData(String data, Context context) {
        putString(context, "savedPlaylistData", data);
    }
}
