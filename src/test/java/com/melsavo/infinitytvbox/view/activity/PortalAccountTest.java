/*
 * Robolectric tests of saved onestream_api and stalker_api accounts against a local StandInServer
 * that is started before and stopped after each test. oneStreamAccount saves credentials and the
 * server URL under loginprefsmultiuser, plus an import_status row. stalkerDevice saves a device id
 * and puts the server URL under loginPrefsserverurl, where PortalLoginPresenter.savedServerUrl and
 * StalkerPresenter read it. An account counts as active only after server.activate names its user.
 * Each test checks the next screen and what the splash saved to loginPrefs.
 */
package com.melsavo.infinitytvbox.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.melsavo.infinitytvbox.R;
import com.melsavo.infinitytvbox.model.database.LiveStreamDBHandler;
import com.melsavo.infinitytvbox.server.StandInServer;

import java.io.IOException;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import pf.AppConstants;

/** OneStream and Stalker portal accounts on the stand-in servers. */
public class PortalAccountTest extends SplashTestBase {

    private StandInServer server;

    @Before
    public void startServer() throws IOException {
        server = StandInServer.start();
        chooseDeviceType("mobile");
    }

    @After
    public void stopServer() {
        // Stopping the server in @After frees it even when a test fails.
        server.stop();
    }

    private void oneStreamAccount(String password) {
        AppConstants.PORTAL_MODE = true;
        save("apiType", "onestream_api");
        prefs("loginprefsmultiuser").edit().putString(AppConstants.SERVER_URL_PREF_KEY, server.base())
                .putString("username", "anna").putString("password", password).commit();
        // This row has user_id -1, status '0' and an empty date.
        // activeOneStreamAccountNeverImportedIsImported deletes it to cover an account with no
        // import record at all.
        new LiveStreamDBHandler(context).getWritableDatabase().execSQL("INSERT INTO import_status"
                + " (user_id, api_type, type, status, date) VALUES (-1, 'onestream_api', 'onestream_api', '0', '')");
    }

    @Test
    public void activeOneStreamAccountIsImported() {
        oneStreamAccount("secret");
        server.activate("anna");
        SplashActivity splash = start();
        assertEquals(ImportOneStreamActivity.class, nextScreen());
        assertTrue(splash.isFinishing());
        // The expiry the server reports and the password that was sent must both be copied into
        // loginPrefs before the import screen opens.
        assertEquals("1767225600", prefs("loginPrefs").getString("expDate", ""));
        assertEquals("secret", prefs("loginPrefs").getString("password", ""));
    }

    @Test
    public void activeOneStreamAccountNeverImportedIsImported() {
        oneStreamAccount("secret");
        new LiveStreamDBHandler(context).getWritableDatabase().delete("import_status", null, null);
        server.activate("anna");
        start();
        assertEquals(ImportOneStreamActivity.class, nextScreen());
    }

    @Test
    public void oneStreamAccountFromThePanelsDnsList() {
        oneStreamAccount("secret");
        // Turning PORTAL_MODE off and using the single-dns-app key sends the splash through the
        // panel's DNS list, using the credentials now saved in loginPrefs.
        AppConstants.PORTAL_MODE = false;
        AppConstants.API_KEY = "single-dns-app";
        prefs("loginPrefs").edit().putString("username", "anna").putString("password", "secret").commit();
        server.activate("anna");
        start();
        assertEquals(ImportOneStreamActivity.class, nextScreen());
        assertEquals("Active", prefs("loginPrefs").getString("status", ""));
    }

    @Test
    public void wrongOneStreamPasswordGoesToTheUserList() {
        oneStreamAccount("wrong");
        start();
        assertEquals(MultiUserActivity.class, nextScreen());
        // A wrong password and an unknown user, in the next test, both end in the generic
        // network_error_connection toast rather than a login-specific message.
        assertEquals(context.getString(R.string.network_error_connection), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void unknownOneStreamUserGetsNoTokenAndGoesToTheUserList() {
        oneStreamAccount("secret");
        prefs("loginprefsmultiuser").edit().putString("username", "nobody").commit();
        start();
        assertEquals(MultiUserActivity.class, nextScreen());
        assertEquals(context.getString(R.string.network_error_connection), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void oneStreamAccountNotActiveGoesToTheUserList() {
        oneStreamAccount("secret");
        start();
        assertEquals(MultiUserActivity.class, nextScreen());
        // Without an activate call the account stays inactive, and no status is written to
        // loginPrefs.
        assertEquals("", prefs("loginPrefs").getString("status", ""));
    }

    private void stalkerDevice(String mac) {
        AppConstants.PORTAL_MODE = true;
        save("apiType", "stalker_api");
        save("deviceId", mac);
        prefs("loginPrefsserverurl").edit().putString(AppConstants.SERVER_URL_PREF_KEY, server.base()).commit();
    }

    @Test
    public void stalkerDeviceGetsItsProfile() {
        stalkerDevice("00:1A:79:12:34:56");
        start();
        assertEquals(NewDashboardActivity.class, nextScreen());
        // The time zone from the device's profile reaches loginPrefs only when both the handshake
        // and get_profile succeed.
        assertEquals("Europe/Rome", prefs("loginPrefs").getString("serverTimeZone", ""));
    }

    @Test
    public void unknownStalkerDeviceGetsNoToken() {
        stalkerDevice("00:1A:79:00:00:00");
        start();
        assertEquals(NewDashboardActivity.class, nextScreen());
        // An unknown device still reaches the dashboard; only the toast reports that the token
        // request failed.
        assertEquals("Error Code 100: Something went wrong!", ShadowToast.getTextOfLatestToast());
    }
}
