package qf;

import android.content.Context;

import bg.PortalCallbacks;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Signs in at the Xtream-style portal and asks the panel for its DNS list.
 */
public class PortalLoginPresenter {

    private final PortalCallbacks callbacks;
    private final Context context;

    public PortalLoginPresenter(PortalCallbacks callbacks, Context context) {
        this.callbacks = callbacks;
        this.context = context;
    }

    public void login(String username, String password) {
    }

    public void validateLogin(String username, String password, ArrayList<String> urls) throws IOException {
    }

    public void getDnsFromPanel(String month, String hash) {
    }
}
