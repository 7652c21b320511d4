/*
 * Tests SplashActivity's first start with no saved login: the splash views, the service it starts,
 * the cleared DNS value, Italian as the default language and locale, and the opening of
 * ScreenTypeActivity. A second test checks that setting AppConstants.PORTAL_MODE makes the tagline
 * visible.
 */
package com.melsavo.infinitytvbox.view.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.melsavo.infinitytvbox.R;
import com.melsavo.infinitytvbox.miscelleneious.StopProcessingTasksService;

import org.junit.Test;

import pf.AppConstants;

/** The first start. */
public class StartTest extends SplashTestBase {

    @Test
    public void firstStartShowsSplashSavesItalianAndAsksForTheDeviceType() {
        // A DNS value is saved beforehand so the test can see the first start blank it to "".
        prefs("deviceStorage").edit().putString("dnsPrimary", "10.0.0.1").commit();
        SplashActivity splash = start();

        assertEquals(View.VISIBLE, splash.findViewById(R.id.iv_splash_bg).getVisibility());
        assertEquals(View.VISIBLE, splash.findViewById(R.id.iv_logo).getVisibility());
        assertEquals(View.GONE, splash.findViewById(R.id.ll_tagline).getVisibility());
        assertEquals(StopProcessingTasksService.class.getName(),
                shadowOf(splash.getApplication())
                        .getNextStartedService().getComponent().getClassName());
        assertEquals("", prefs("deviceStorage").getString("dnsPrimary", null));
        assertEquals("Italian", prefs("selected_language").getString("selected_language", ""));
        assertEquals("it", splash.getResources().getConfiguration().getLocales().get(0).getLanguage());
        assertEquals(ScreenTypeActivity.class, nextScreen());
    }

    @Test
    public void portalModeShowsTheTagline() {
        // The flag is not reset here, because SplashTestBase writes AppConstants' flags back after
        // each test.
        AppConstants.PORTAL_MODE = true;
        assertEquals(View.VISIBLE, start().findViewById(R.id.ll_tagline).getVisibility());
    }
}
