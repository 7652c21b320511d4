/*
 * Robolectric tests of a saved login that is checked at start against the panel's DNS list, served
 * by a local StandInServer. API_KEY selects which panel answer the server gives, MULTI_DNS_ENABLED
 * chooses between trying every DNS and only the first, and server.activate decides whether the
 * account is active. Each test checks the next screen and either the toast or the saved
 * preferences.
 */
package com.melsavo.infinitytvbox.view.activity;

import static org.junit.Assert.assertEquals;

import android.content.SharedPreferences;

import com.melsavo.infinitytvbox.R;
import com.melsavo.infinitytvbox.server.StandInServer;

import java.io.IOException;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import pf.AppConstants;

/** A saved login, checked against the panel's DNS list on the stand-in servers. */
public class SavedLoginTest extends SplashTestBase {

    private StandInServer server;

    @Before
    public void savedLogin() throws IOException {
        server = StandInServer.start();
        saveLogin();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void activeAccountOnTheSecondDnsOpensTheDashboard() {
        server.activate("anna");
        start();
        assertEquals(NewDashboardActivity.class, nextScreen());
        SharedPreferences login = prefs("loginPrefs");
        assertEquals("1767225600", login.getString("expDate", ""));
        assertEquals(server.base(), "http://" + login.getString(AppConstants.SERVER_URL_PREF_KEY, "") + "/");
        assertEquals(server.base(), prefs("loginPrefsserverurl").getString(AppConstants.SERVER_URL_PREF_KEY, ""));
    }

    @Test
    public void singleDnsLogsIn() {
        AppConstants.MULTI_DNS_ENABLED = false;
        AppConstants.API_KEY = "single-dns-app";
        server.activate("anna");
        start();
        assertEquals(NewDashboardActivity.class, nextScreen());
        assertEquals("Europe/Rome", prefs("loginPrefs").getString("serverTimeZone", ""));
    }

    @Test
    public void singleDnsAccountNotActiveGoesToTheLoginScreen() {
        AppConstants.MULTI_DNS_ENABLED = false;
        AppConstants.API_KEY = "single-dns-app";
        start();
        assertEquals(LoginActivity.class, nextScreen());
        // The toast is invalid_status followed by the account status text the server returned.
        assertEquals(context.getString(R.string.invalid_status) + "Expired", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void accountNotActiveOnAnyDnsGoesToTheUserList() {
        start();
        assertEquals(MultiUserActivity.class, nextScreen());
        // With multi-DNS every server on the list is tried, and when none reports the account
        // active the splash falls back to the user list.
        assertEquals("Your Account is invalid or has expired !", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void suspendedPanelGoesToTheLoginScreen() {
        AppConstants.API_KEY = "suspended-app";
        start();
        assertEquals(LoginActivity.class, nextScreen());
        // A suspended panel answer ends at the login screen with the status_suspend toast.
        assertEquals(context.getString(R.string.status_suspend), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void unknownApiKeyGoesToTheLoginScreen() {
        AppConstants.API_KEY = "unknown-app";
        start();
        assertEquals(LoginActivity.class, nextScreen());
        assertEquals(context.getString(R.string.could_not_connect), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void singleDnsThatFailsCannotConnect() {
        // With the default API_KEY and only the first DNS tried, login cannot connect.
        // singleDnsLogsIn, by contrast, uses single-dns-app.
        AppConstants.MULTI_DNS_ENABLED = false;
        start();
        assertEquals(LoginActivity.class, nextScreen());
        assertEquals(context.getString(R.string.could_not_connect), ShadowToast.getTextOfLatestToast());
    }
}
