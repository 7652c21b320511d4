package de.blinkt.openvpn;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import mg.VpnProfile;

/**
 * Stand-in for the OpenVPN client's LaunchVPN screen (plain stand-in: no VPN can run here).
 * It takes the "vpnProfile" extra, logs the profile it was asked to connect, and finishes.
 */
public class LaunchVPN extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        VpnProfile profile = (VpnProfile) getIntent().getSerializableExtra("vpnProfile");
        Log.i("LaunchVPN", getIntent().getAction() + ": connect "
                + (profile == null ? null : profile.getProfileName()));
        finish();
    }
}
