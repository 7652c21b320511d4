/*
 * Robolectric tests of how the splash handles a chosen user's M3U playlist. Every test saves 7
 * under userId. A file user additionally gets a users row of type 'file', PORTAL_MODE turned on,
 * and the playlist path saved in loginPrefs. Each test then starts the splash and checks the next
 * screen and, on failure, the latest toast. For a file user, an import_status row's date decides
 * between importing again and opening the dashboard.
 */
package com.melsavo.infinitytvbox.view.activity;

import static org.junit.Assert.assertEquals;

import com.melsavo.infinitytvbox.R;
import com.melsavo.infinitytvbox.model.database.LiveStreamDBHandler;
import com.melsavo.infinitytvbox.model.database.MultiUserDBHandler;
import com.melsavo.infinitytvbox.server.StandInServer;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import pf.AppConstants;
import pf.AppUtils;

/** M3U playlists of a "file" user (portal mode) and of a "url" user. */
public class PlaylistTest extends SplashTestBase {

    /**
     * Resolved against the working directory, so the tests must run from the folder that contains
     * stubs/.
     */
    private static final String PLAYLIST = new File("stubs/server/data/playlists/channels.m3u").getAbsolutePath();

    @Before
    public void chosenUser() {
        chooseDeviceType("mobile");
        // commit writes synchronously, so the value is in place before start reads it.
        prefs("userId").edit().putInt("userId", 7).commit();
    }

    private void fileUser(String path) {
        AppConstants.PORTAL_MODE = true;
        // The row's id matches the userId saved in chosenUser. Leaving the row out gives the
        // user_not_found case.
        new MultiUserDBHandler(context).getWritableDatabase().execSQL("INSERT INTO users (id, type) VALUES (7, 'file')");
        // the playlist's path, saved where the file reads it
        prefs("loginPrefs").edit().putString("serverUrl", path).putString("", path).commit();
    }

    private void importedOn(String date) {
        // Records user 7's 'all' import with status '1' on the given day, which must be in the
        // dd/MM/yyyy form that AppUtils.getCurrentDate produces.
        new LiveStreamDBHandler(context).getWritableDatabase().execSQL("INSERT INTO import_status"
                + " (user_id, api_type, type, status, date) VALUES (7, '', 'all', '1', ?)", new Object[]{date});
    }

    @Test
    public void firstPlaylistIsImported() {
        fileUser(PLAYLIST);
        start();
        assertEquals(ImportM3uActivity.class, nextScreen());
    }

    @Test
    public void playlistImportedTodayOpensTheDashboard() {
        fileUser(PLAYLIST);
        importedOn(AppUtils.getCurrentDate());
        start();
        assertEquals(NewDashboardActivity.class, nextScreen());
    }

    @Test
    public void playlistImportedLongAgoIsImportedAgain() {
        fileUser(PLAYLIST);
        importedOn("01/01/2020");
        // With automation_channels checked, the old import date leads to a fresh import instead of
        // the dashboard.
        prefs("automation_channels").edit().putString("automation_channels", "checked").commit();
        start();
        assertEquals(ImportM3uActivity.class, nextScreen());
    }

    @Test
    public void missingFileIsReported() {
        // A path to a file that does not exist must end on the user list with m3u_file_not_found.
        fileUser(PLAYLIST + ".missing");
        start();
        assertEquals(MultiUserActivity.class, nextScreen());
        assertEquals(context.getString(R.string.m3u_file_not_found), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void unknownUserIsReported() {
        AppConstants.PORTAL_MODE = true;
        // No users row for id 7 is inserted, so the user lookup finds nothing.
        prefs("loginPrefs").edit().putString("serverUrl", PLAYLIST).commit();
        start();
        assertEquals(MultiUserActivity.class, nextScreen());
        assertEquals(context.getString(R.string.user_not_found), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void fileThatIsNotAPlaylistCannotLogIn() throws IOException {
        File notes = new File(context.getFilesDir(), "notes.txt");
        // The file exists but is not an M3U playlist, so it gets past the existence check and then
        // fails to log in.
        Files.writeString(notes.toPath(), "not a playlist");
        fileUser(notes.getPath());
        start();
        assertEquals(MultiUserActivity.class, nextScreen());
        assertEquals(context.getString(R.string.unable_to_login), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void urlPlaylistEndsInUnableToLogin() throws IOException {
        StandInServer server = StandInServer.start();
        new MultiUserDBHandler(context).getWritableDatabase().execSQL("INSERT INTO users (id, type) VALUES (7, 'url')");
        // A 'url' user whose playlist the server does serve still ends in unable_to_login. The
        // finally block stops the server even when an assertion fails.
        prefs("loginPrefs").edit().putString("serverUrl", server.base() + "playlists/channels.m3u").commit();
        try {
            start();
            assertEquals(MultiUserActivity.class, nextScreen());
            assertEquals(context.getString(R.string.unable_to_login), ShadowToast.getTextOfLatestToast());
        } finally {
            server.stop();
        }
    }
}
