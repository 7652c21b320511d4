package com.melsavo.infinitytvbox.sbpfunction.pushnotificationpresenter;

import android.content.Context;

import com.melsavo.infinitytvbox.sbpfunction.pushnotificationinterface.FirebaseInterface;

import d3.g_2;

import ef.SessionState;

import org.json.JSONObject;

import pf.AppConstants;

import td.ApiResponse;

/**
 * The panel's device client.
 */
public class FirebasePresenter {

    private final FirebaseInterface callbacks;

    public FirebasePresenter(Context context, FirebaseInterface callbacks) {
        this.callbacks = callbacks;
    }

    /**
     * Validates this device with the panel, which answers its VPN settings: result, vpnstatus, the
     * certificates' link and the credentials of each profile (access). When the panel can't be
     * reached, the answer is empty.
     */
    public void validateDevice(String apiKey, String apiSecret, String month, String hash) {
        x2.a_2.b(AppConstants.PANEL_URL + "validate")
                .s("api_key", apiKey)
                .s("api_secret", apiSecret)
                .s("month", month)
                .s("hash", hash)
                .s("request_code", SessionState.requestCode)
                .w("validate")
                .v(y2.e_2.MEDIUM)
                .u().p(new g_2() {
            @Override
            public void a(a3.a_2 error) {
                callbacks.onVpnResponse(new ApiResponse(new JSONObject()));
            }

            @Override
            public void b(JSONObject response) {
                callbacks.onVpnResponse(new ApiResponse(response));
            }
        });
    }
}
