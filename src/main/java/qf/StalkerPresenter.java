/*
 * Talks to the portal.php stb endpoint on the saved server URL in two steps. getToken runs the
 * handshake action, and getProfile then asks for get_profile with the returned token as a Bearer
 * header, so it needs a token from an earlier successful getToken. Both send the device id as the
 * mac cookie through the shared request builder, and both report Gson-parsed results or error
 * messages to StalkerCallbacks.
 */
package qf;

import android.content.Context;

import bg.StalkerCallbacks;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.ANRequest;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.melsavo.infinitytvbox.model.callback.StalkerProfilesCallback;
import com.melsavo.infinitytvbox.model.callback.StalkerTokenCallback;

import org.json.JSONObject;

/**
 * The Stalker portal's client, at the server URL saved under loginPrefsserverurl; the device id
 * goes as the MAC cookie.
 */
public class StalkerPresenter {

    private final StalkerCallbacks callbacks;
    private final Context context;
    private final Gson gson = new Gson();

    public StalkerPresenter(StalkerCallbacks callbacks, Context context) {
        this.callbacks = callbacks;
        this.context = context;
    }

    private ANRequest.GetRequestBuilder request(String action, String deviceId) {
        return AndroidNetworking.get(PortalLoginPresenter.savedServerUrl(context) + "portal.php?type=stb&action=" + action
                + "&JsHttpRequest=1-xml")
                .addHeaders("Cookie", "mac=" + deviceId);
    }

    /** The handshake: a token for this device. */
    public void getToken(String deviceId) {
        request("handshake", deviceId)
                .setTag("handshake")
                .setPriority(Priority.MEDIUM)
                .build().getAsJSONObject(new JSONObjectRequestListener() {
            @Override
            public void onError(ANError error) {
                // Network errors and unparseable answers both end in onTokenFailed, so the caller
                // handles a single failure path.
                callbacks.onTokenFailed(error.getMessage());
            }

            @Override
            public void onResponse(JSONObject response) {
                try {
                    callbacks.onTokenLoaded(gson.fromJson(response.toString(), StalkerTokenCallback.class));
                } catch (JsonParseException e) {
                    // Gson leaves fields that are missing from the answer at their defaults, so
                    // only malformed JSON ends up here.
                    callbacks.onTokenFailed(e.getMessage());
                }
            }
        });
    }

    /** This device's profile, asked for with its token. */
    public void getProfile(String deviceId, String token) {
        request("get_profile", deviceId)
                .addHeaders("Authorization", "Bearer " + token)
                .setTag("get_profile")
                .setPriority(Priority.MEDIUM)
                .build().getAsJSONObject(new JSONObjectRequestListener() {
            @Override
            public void onError(ANError error) {
                callbacks.onProfileFailed(error.getMessage());
            }

            @Override
            public void onResponse(JSONObject response) {
                try {
                    callbacks.onProfileLoaded(gson.fromJson(response.toString(), StalkerProfilesCallback.class));
                } catch (JsonParseException e) {
                    // As with the handshake, a failed request and an unparseable answer both
                    // arrive as onProfileFailed with a message.
                    callbacks.onProfileFailed(e.getMessage());
                }
            }
        });
    }
}
