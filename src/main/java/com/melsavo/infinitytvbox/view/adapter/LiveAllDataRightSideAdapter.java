/*
 * An empty outer class whose nested ViewHolder lets StalkerCallbacks pass a live row back.
 */
package com.melsavo.infinitytvbox.view.adapter;

/**
 * A list adapter of the player's screens; the launcher screen only names its row holder type.
 */
public class LiveAllDataRightSideAdapter {

    public static class ViewHolder {
    }
}
