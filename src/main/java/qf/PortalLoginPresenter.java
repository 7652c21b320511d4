package qf;

import android.content.Context;

import bg.PortalCallbacks;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.melsavo.infinitytvbox.model.SbpCombinedResponse.ClientBaseDnsRequest;
import com.melsavo.infinitytvbox.model.callback.LoginCallback;

import d3.g_2;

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

    private String playerApiUrl(String username, String password) throws UnsupportedEncodingException {
        return savedServerUrl(context) + "player_api.php?username=" + URLEncoder.encode(username, "UTF-8")
                + "&password=" + URLEncoder.encode(password, "UTF-8");
    }

    public void login(String username, String password) {
        String url;
        try {
            url = playerApiUrl(username, password);
        } catch (UnsupportedEncodingException e) {
            callbacks.onFailed(e.getMessage());
            return;
        }
        x2.a_2.a(url).s("login").r(y2.e_2.MEDIUM).q().p(new g_2() {
            @Override
            public void a(a3.a_2 error) {
                callbacks.onConnectionError();
            }

            @Override
            public void b(JSONObject response) {
                try {
                    callbacks.onLoginSuccess(gson.fromJson(response.toString(), LoginCallback.class), username);
                } catch (JsonParseException e) {
                    callbacks.onFailed(e.getMessage());
                }
            }
        });
    }

    /** Checks the account at the URL now saved; the caller goes on with the other urls. */
    public void validateLogin(String username, String password, ArrayList<String> urls) throws IOException {
        x2.a_2.a(playerApiUrl(username, password)).s("validateLogin").r(y2.e_2.MEDIUM).q().p(new g_2() {
            @Override
            public void a(a3.a_2 error) {
                callbacks.onLoginFailed(urls, error.getMessage());
            }

            @Override
            public void b(JSONObject response) {
                LoginCallback callback;
                try {
                    callback = gson.fromJson(response.toString(), LoginCallback.class);
                } catch (JsonParseException e) {
                    callbacks.onValidationFailed(urls, e.getMessage());
                    return;
                }
                callbacks.onValidateLoginResponse(callback, "validateLogin", urls);
            }
        });
    }

    /** Asks the panel for the DNS list of the app's API key. */
    public void getDnsFromPanel(String month, String hash) {
        x2.a_2.b(AppConstants.PANEL_URL + "dns")
                .s("api_key", AppConstants.API_KEY)
                .s("month", month)
                .s("hash", hash)
                .s("request_code", SessionState.requestCode)
                .w("dns")
                .v(y2.e_2.MEDIUM)
                .u().p(new g_2() {
            @Override
            public void a(a3.a_2 error) {
                callbacks.onConnectionError();
            }

            @Override
            public void b(JSONObject response) {
                try {
                    callbacks.onDnsReceived(gson.fromJson(response.toString(), ClientBaseDnsRequest.class));
                } catch (JsonParseException e) {
                    callbacks.onFailed(e.getMessage());
                }
            }
        });
    }
}
