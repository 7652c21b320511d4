/*
 * Builds player_api.php GET requests from the saved server URL and the user's credentials, plus a
 * POST to the panel's dns endpoint, and sends each with AndroidNetworking. Every answer is turned
 * into a model with Gson and handed to PortalCallbacks. login and getDnsFromPanel report network
 * errors as onConnectionError and parse errors as onFailed. validateLogin passes the urls list
 * back on every outcome so the caller can move on to the next one. StalkerPresenter uses
 * savedServerUrl too, so both presenters reach the same saved server.
 */
package qf;

import android.content.Context;

import bg.PortalCallbacks;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.melsavo.infinitytvbox.model.SbpCombinedResponse.ClientBaseDnsRequest;
import com.melsavo.infinitytvbox.model.callback.LoginCallback;

import ef.SessionState;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONObject;

import pf.AppConstants;

/**
 * Signs in at the Xtream-style portal (player_api.php) at the server URL saved under
 * loginPrefsserverurl, and asks the panel for its DNS list.
 */
public class PortalLoginPresenter {

    private final PortalCallbacks callbacks;
    private final Context context;
    private final Gson gson = new Gson();

    public PortalLoginPresenter(PortalCallbacks callbacks, Context context) {
        this.callbacks = callbacks;
        this.context = context;
    }

    /** The server URL saved under loginPrefsserverurl, as http(s)://host/ . */
    static String savedServerUrl(Context context) {
        String url = context.getSharedPreferences("loginPrefsserverurl", Context.MODE_PRIVATE)
                .getString(AppConstants.SERVER_URL_PREF_KEY, "").trim();
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            url = "http://" + url;
        }
        return url.endsWith("/") ? url : url + "/";
    }

    /**
     * Both credentials are URL-encoded as UTF-8 form data, so a space becomes "+" and "&" becomes
     * "%26", and neither can break the query string they travel in.
     */
    private String playerApiUrl(String username, String password) throws UnsupportedEncodingException {
        return savedServerUrl(context) + "player_api.php?username=" + URLEncoder.encode(username, "UTF-8")
                + "&password=" + URLEncoder.encode(password, "UTF-8");
    }

    public void login(String username, String password) {
        String url;
        try {
            url = playerApiUrl(username, password);
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is always available in Java, but if encoding did fail the caller would get
            // onFailed and no request would be sent.
            callbacks.onFailed(e.getMessage());
            return;
        }
        AndroidNetworking.get(url)
                .setTag("login")
                .setPriority(Priority.MEDIUM)
                .build().getAsJSONObject(new JSONObjectRequestListener() {
            @Override
            public void onError(ANError error) {
                // Every network or HTTP failure, whatever its status, reaches the caller as the
                // same detail-free connection error.
                callbacks.onConnectionError();
            }

            @Override
            public void onResponse(JSONObject response) {
                try {
                    // The JSON object is turned back into text so Gson can map it onto
                    // LoginCallback. Fields missing from the answer stay at their defaults rather
                    // than causing an exception. The username given to login is passed back
                    // alongside the result.
                    callbacks.onLoginSuccess(gson.fromJson(response.toString(), LoginCallback.class), username);
                } catch (JsonParseException e) {
                    callbacks.onFailed(e.getMessage());
                }
            }
        });
    }

    /** Checks the account at the URL now saved; the caller goes on with the other urls. */
    public void validateLogin(String username, String password, ArrayList<String> urls) throws IOException {
        AndroidNetworking.get(playerApiUrl(username, password))
                .setTag("validateLogin")
                .setPriority(Priority.MEDIUM)
                .build().getAsJSONObject(new JSONObjectRequestListener() {
            @Override
            public void onError(ANError error) {
                // The urls list comes back with the failure so the caller can try the next server.
                callbacks.onLoginFailed(urls, error.getMessage());
            }

            @Override
            public void onResponse(JSONObject response) {
                LoginCallback callback;
                try {
                    callback = gson.fromJson(response.toString(), LoginCallback.class);
                } catch (JsonParseException e) {
                    callbacks.onValidationFailed(urls, e.getMessage());
                    return;
                }
                // The "validateLogin" string tells the callback which request produced this
                // answer.
                callbacks.onValidateLoginResponse(callback, "validateLogin", urls);
            }
        });
    }

    /** Asks the panel for the DNS list of the app's API key. */
    public void getDnsFromPanel(String month, String hash) {
        // PANEL_URL is joined as it is, so it has to end with a slash for the path to become
        // .../dns.
        AndroidNetworking.post(AppConstants.PANEL_URL + "dns")
                .addBodyParameter("api_key", AppConstants.API_KEY)
                .addBodyParameter("month", month)
                .addBodyParameter("hash", hash)
                .addBodyParameter("request_code", SessionState.requestCode)
                .setTag("dns")
                .setPriority(Priority.MEDIUM)
                .build().getAsJSONObject(new JSONObjectRequestListener() {
            @Override
            public void onError(ANError error) {
                callbacks.onConnectionError();
            }

            @Override
            public void onResponse(JSONObject response) {
                try {
                    callbacks.onDnsReceived(gson.fromJson(response.toString(), ClientBaseDnsRequest.class));
                } catch (JsonParseException e) {
                    callbacks.onFailed(e.getMessage());
                }
            }
        });
    }
}
