package com.melsavo.infinitytvbox.vpn.adapters;

/**
 * The VPN profile list's adapter; the launcher screen only tells it that the profiles changed.
 */
public class VpnProfileAdapter {

    /** The profiles changed: there is no list on the launcher screen to redraw. */
    public void notifyDataSetChanged() {
    }
}
