/*
 * Sends the device validation POST through Fast Android Networking and reports back through
 * FirebaseInterface. The request carries the caller's api key, secret, month and hash, plus the
 * shared SessionState.requestCode, so that code must be set before calling. Success and error both
 * end in onVpnResponse.
 */
package com.melsavo.infinitytvbox.sbpfunction.pushnotificationpresenter;

import android.content.Context;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.melsavo.infinitytvbox.sbpfunction.pushnotificationinterface.FirebaseInterface;

import ef.SessionState;

import org.json.JSONObject;

import pf.AppConstants;

import td.ApiResponse;

/**
 * The panel's device client.
 */
public class FirebasePresenter {

    /**
     * The only state kept, and the receiver of every answer.
     */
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
        // The URL is PANEL_URL followed by "validate", so PANEL_URL must already end with a path
        // separator. The "validate" tag lets the library cancel this request by name.
        AndroidNetworking.post(AppConstants.PANEL_URL + "validate")
                .addBodyParameter("api_key", apiKey)
                .addBodyParameter("api_secret", apiSecret)
                .addBodyParameter("month", month)
                .addBodyParameter("hash", hash)
                .addBodyParameter("request_code", SessionState.requestCode)
                .setTag("validate")
                .setPriority(Priority.MEDIUM)
                .build().getAsJSONObject(new JSONObjectRequestListener() {
            @Override
            public void onError(ANError error) {
                // Any network or HTTP error becomes an empty answer. The error details are
                // dropped, and the implementer gets the same callback with no fields.
                callbacks.onVpnResponse(new ApiResponse(new JSONObject()));
            }

            @Override
            public void onResponse(JSONObject response) {
                // Wraps the parsed JSON unchanged, so the implementer reads result, vpnstatus and
                // the other fields from the ApiResponse.
                callbacks.onVpnResponse(new ApiResponse(response));
            }
        });
    }
}
