/*
 * Tests SplashActivity's VPN start-up against the StandInServer. Every test begins with a saved
 * Xtream login and vpnStatus on. One test seeds VpnProfileStore's profiles table directly. The
 * other three set vpnDisabled and select the panel's answer through AppConstants.API_KEY.
 * launchedProfile() takes the profile handed to LaunchVPN from the next started Intent.
 */
package com.melsavo.infinitytvbox.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.melsavo.infinitytvbox.R;
import com.melsavo.infinitytvbox.server.StandInServer;
import com.melsavo.infinitytvbox.start.AppStart;

import de.blinkt.openvpn.LaunchVPN;

import java.io.IOException;
import java.util.List;

import kg.VpnProfileStore;

import mg.VpnProfile;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVpnService;

import pf.AppConstants;

/** VPN auto-connect with saved profiles, and provisioning them from the panel. */
public class VpnTest extends SplashTestBase {

    private StandInServer server;
    private VpnProfileStore store;

    @Before
    public void savedLoginWithVpnOn() throws IOException {
        // StandInServer.start also points AppConstants.PANEL_URL and the JVM's HTTP proxy at
        // itself, so it has to run before start(). stopServer clears the proxy properties again.
        server = StandInServer.start();
        store = new VpnProfileStore(context);
        saveLogin();
        prefs("vpnStatus").edit().putBoolean("vpnStatus", true).commit();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private void disableVpn() {
        prefs("vpnDisabled").edit().putBoolean("vpnDisabled", true).commit();
    }

    private VpnProfile launchedProfile() {
        Intent intent = next();
        assertEquals(LaunchVPN.class.getName(), intent.getComponent().getClassName());
        // The profile travels as a Serializable extra under "vpnProfile", the same key the
        // LaunchVPN stub reads.
        return (VpnProfile) intent.getSerializableExtra("vpnProfile");
    }

    @Test
    public void savedProfilesConnectTheOneAtTheAutoConnectPosition() {
        // With VPN_AUTOCONNECT_POS "1", the expected profile is "office", the second of these two
        // rows, so the saved position counts from 0.
        store.getWritableDatabase().execSQL("INSERT INTO profiles (profile_name, auth_required, username, password)"
                + " VALUES ('home', '1', '', ''), ('office', '1', 'office-user', 'office-pass')");
        save("VPN_AUTOCONNECT_POS", "1");
        ShadowVpnService.setPrepareResult(null); // the user allowed the app's VPN
        start();
        assertEquals("office", launchedProfile().getProfileName());
    }

    @Test
    public void provisioningStoresEachProfileWithItsCredentialsAndConnectsTheFirst() {
        disableVpn();
        start();
        VpnProfile launched = launchedProfile();
        List<VpnProfile> stored = store.getAllProfiles();
        assertEquals(2, stored.size());
        for (VpnProfile profile : stored) {
            // The country is the .ovpn file name without its extension. For example, xx.ovpn is
            // expected to carry username vpn-xx and password xx-pass.
            String country = profile.getFileName().replace(".ovpn", "");
            assertEquals("vpn-" + country, profile.getUsername());
            assertEquals(country + "-pass", profile.getPassword());
            assertEquals("1", profile.getAuthRequired());
        }
        // The profile launched is the first one in getAllProfiles order.
        assertEquals(stored.get(0).getFileName(), launched.getFileName());
    }

    @Test
    public void certificatesThatFailToDownloadAreReported() {
        disableVpn();
        // With this API key, the certificate download fails and the start is expected to show the
        // failed_to_get_file toast. The toast is read through AppStart.await, like the next screen
        // is.
        AppConstants.API_KEY = "broken-vpn-app";
        start();
        assertEquals(context.getString(R.string.failed_to_get_file), AppStart.await(ShadowToast::getTextOfLatestToast));
    }

    @Test
    public void noCertificatesLinkClearsTheProfilesAndGoesOn() {
        store.getWritableDatabase().execSQL("INSERT INTO profiles (profile_name) VALUES ('old')");
        disableVpn();
        // With this key, the test expects the saved "old" profile to be removed and the start to
        // go on to MultiUserActivity instead of LaunchVPN.
        AppConstants.API_KEY = "single-dns-app";
        start();
        assertEquals(MultiUserActivity.class, nextScreen());
        assertTrue(store.getAllProfiles().isEmpty());
    }
}
