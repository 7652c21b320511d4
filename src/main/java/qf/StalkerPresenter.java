package qf;

import android.content.Context;

import bg.StalkerCallbacks;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.melsavo.infinitytvbox.model.callback.StalkerProfilesCallback;
import com.melsavo.infinitytvbox.model.callback.StalkerTokenCallback;

import d3.g_2;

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

    private x2.a_2 request(String action, String deviceId) {
        return x2.a_2.a(PortalLoginPresenter.savedServerUrl(context) + "portal.php?type=stb&action=" + action
                + "&JsHttpRequest=1-xml").t("Cookie", "mac=" + deviceId);
    }

    /** The handshake: a token for this device. */
    public void getToken(String deviceId) {
        request("handshake", deviceId).s("handshake").r(y2.e_2.MEDIUM).q().p(new g_2() {
            @Override
            public void a(a3.a_2 error) {
                callbacks.onTokenFailed(error.getMessage());
            }

            @Override
            public void b(JSONObject response) {
                try {
                    callbacks.onTokenLoaded(gson.fromJson(response.toString(), StalkerTokenCallback.class));
                } catch (JsonParseException e) {
                    callbacks.onTokenFailed(e.getMessage());
                }
            }
        });
    }

    /** This device's profile, asked for with its token. */
    public void getProfile(String deviceId, String token) {
        request("get_profile", deviceId).t("Authorization", "Bearer " + token)
                .s("get_profile").r(y2.e_2.MEDIUM).q().p(new g_2() {
            @Override
            public void a(a3.a_2 error) {
                callbacks.onProfileFailed(error.getMessage());
            }

            @Override
            public void b(JSONObject response) {
                try {
                    callbacks.onProfileLoaded(gson.fromJson(response.toString(), StalkerProfilesCallback.class));
                } catch (JsonParseException e) {
                    callbacks.onProfileFailed(e.getMessage());
                }
            }
        });
    }
}
