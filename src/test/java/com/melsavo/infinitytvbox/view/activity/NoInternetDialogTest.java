/*
 * Robolectric tests of the dialog SplashActivity shows when its internet check fails while a login
 * is saved. Setup points the HTTP proxy system properties at a local port that nothing answers, so
 * every connection fails. Teardown clears those properties so later tests can connect again. Each
 * test waits for a showing dialog with AppStart.await and then drives its buttons.
 */
package com.melsavo.infinitytvbox.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;

import com.melsavo.infinitytvbox.R;
import com.melsavo.infinitytvbox.start.AppStart;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** The dialog shown when the internet check fails. */
public class NoInternetDialogTest extends SplashTestBase {

    private SplashActivity splash;

    @Before
    public void offlineWithSavedLogin() {
        // the internet check goes through a proxy that nothing answers: the device is offline
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", "9");
        // The login is saved before start so the splash already has one to check when it opens.
        saveLogin();
        splash = start();
    }

    @After
    public void online() {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    /**
     * Polls for the newest dialog that is showing and is not previous. Passing the first dialog
     * makes the wait skip it and return only a newly shown one.
     */
    private Dialog awaitDialog(Dialog previous) {
        return AppStart.await(() -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            return dialog != null && dialog != previous && dialog.isShowing() ? dialog : null;
        });
    }

    @Test
    public void focusHighlightsTheFocusedButton() {
        Dialog dialog = awaitDialog(null);
        View tryAgain = dialog.findViewById(R.id.btn_try_again);
        View yes = dialog.findViewById(R.id.ll_yes_button_main_layout);
        // Calls the focus listeners directly instead of moving focus, then checks the background
        // set on the matching layout: gaining focus gives blue_btn_effect and losing it gives
        // black_button_dark.
        tryAgain.getOnFocusChangeListener().onFocusChange(tryAgain, true);
        assertEquals(R.drawable.blue_btn_effect, shadowOf(yes.getBackground()).getCreatedFromResId());
        View close = dialog.findViewById(R.id.btn_close);
        close.getOnFocusChangeListener().onFocusChange(close, false);
        assertEquals(R.drawable.black_button_dark,
                shadowOf(dialog.findViewById(R.id.ll_no_button_main_layout).getBackground()).getCreatedFromResId());
    }

    @Test
    public void tryAgainChecksAgainAndCloseEndsTheApp() {
        Dialog first = awaitDialog(null);
        // Try again must run the check again and show a new dialog, not the same one, and close
        // must finish the splash.
        first.findViewById(R.id.btn_try_again).performClick();
        Dialog second = awaitDialog(first);
        assertNotSame(first, second);
        second.findViewById(R.id.btn_close).performClick();
        assertTrue(splash.isFinishing());
    }
}
