package com.melsavo.infinitytvbox.sbpfunction.pushnotificationpresenter;

import android.content.Context;

import com.melsavo.infinitytvbox.sbpfunction.pushnotificationinterface.FirebaseInterface;

/**
 * The panel's device client.
 */
public class FirebasePresenter {

    private final Context context;
    private final FirebaseInterface callbacks;

    public FirebasePresenter(Context context, FirebaseInterface callbacks) {
        this.context = context;
        this.callbacks = callbacks;
    }

    public void validateDevice(String apiKey, String apiSecret, String month, String hash) {
    }
}
