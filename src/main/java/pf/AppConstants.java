/*
 * Holds process-wide flags and settings as public statics that the app's code reads and tests
 * change between runs. Most are not final, so a change lasts for the rest of the process until it
 * is set back.
 */
package pf;

/**
 * The app's build flags and constants. The flags are not final, so that a test can set them.
 */
public class AppConstants {

    /** Portal mode: the app is bound to one portal (a tagline shows; no panel DNS list). */
    public static boolean PORTAL_MODE = false;
    /** Plays a splash video; none ships, so the static splash shows. */
    public static boolean SPLASH_VIDEO_ENABLED = false;
    /** Tries each DNS of the panel's list in turn; off, only the first. */
    public static boolean MULTI_DNS_ENABLED = true;
    /** Skips the internet check and panel DNS list for a saved login. */
    public static boolean SKIP_DNS_CHECK = false;
    /**
     * RoutingTest shows that, with MULTI_DNS_ENABLED off, setting this true sends the splash to
     * RoutingActivity instead of the api type's own login screen.
     */
    public static boolean ROUTING_ENABLED = false;
    public static boolean M3U_ENABLED = true;
    /**
     * With no saved login, RoutingTest shows true leading to MultiUserActivity and false to
     * RoutingActivity.
     */
    public static boolean MULTI_USER_ENABLED = true;
    /** Keeps the text of the last playlist. */
    public static boolean SAVE_PLAYLIST_DATA = false;

    public static boolean SPLASH_SHOWN = false;
    public static boolean LOGIN_STATE_CHANGED = false;

    /** The panel that hands out the DNS list and validates the device. */
    public static String PANEL_URL = "http://127.0.0.1:8090/panel/";
    public static String API_KEY = "infinitytvbox-app";
    public static String API_SECRET = "infinitytvbox-secret";
    public static String ONE_STREAM_BASE_URL = "";

    /**
     * The same key holds a server URL in several preference files: loginPrefsserverurl,
     * loginprefsmultiuser and loginPrefs.
     */
    public static final String SERVER_URL_PREF_KEY = "serverUrlDns";
    public static final String DEFAULT_TIME_FORMAT = "HH:mm";
    public static final String DEVICE_TYPE_TV = "tv";
}
