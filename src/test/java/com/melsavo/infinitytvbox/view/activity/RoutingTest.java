/*
 * Robolectric tests of where the splash sends a user with no saved login, depending on the
 * AppConstants flags and the saved apiType. Several tests call start more than once and change one
 * flag or value between runs, so each assertion checks the screen for the settings in force at
 * that particular start.
 */
package com.melsavo.infinitytvbox.view.activity;

import static org.junit.Assert.assertEquals;

import org.junit.Before;
import org.junit.Test;

import pf.AppConstants;

/** Where the splash goes with no login saved, by flags and api type. */
public class RoutingTest extends SplashTestBase {

    @Before
    public void deviceTypeChosen() {
        chooseDeviceType("mobile");
    }

    @Test
    public void noPlaylistGoesToTheUserListOrRouting() {
        start();
        assertEquals(MultiUserActivity.class, nextScreen());
        AppConstants.MULTI_USER_ENABLED = false;
        start();
        assertEquals(RoutingActivity.class, nextScreen());
    }

    @Test
    public void singleDnsApiGoesToItsLoginScreen() {
        // With single DNS, each apiType opens its own login screen, and turning ROUTING_ENABLED on
        // overrides both with RoutingActivity.
        AppConstants.MULTI_DNS_ENABLED = false;
        save("apiType", "xtream_api");
        start();
        assertEquals(LoginActivity.class, nextScreen());
        save("apiType", "onestream_api");
        start();
        assertEquals(LoginActivityOneStream.class, nextScreen());
        AppConstants.ROUTING_ENABLED = true;
        start();
        assertEquals(RoutingActivity.class, nextScreen());
    }

    @Test
    public void multiDnsApiWithoutLoginGoesToTheUserList() {
        save("apiType", "xtream_api");
        start();
        assertEquals(MultiUserActivity.class, nextScreen());
    }

    @Test
    public void portalModeGoesToRoutingOrTheSavedUsers() {
        AppConstants.PORTAL_MODE = true;
        save("apiType", "onestream_api");
        start();
        assertEquals(RoutingActivity.class, nextScreen());
        save("apiType", "xtream_api");
        // In portal mode with xtream_api, a saved multi-user username sends the splash to the
        // saved users instead of routing.
        prefs("loginprefsmultiuser").edit().putString("username", "anna").commit();
        start();
        assertEquals(MultiUserActivity.class, nextScreen());
    }
}
