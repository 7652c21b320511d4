package qf;

import android.content.Context;

import bg.StalkerCallbacks;

/**
 * The Stalker portal's client.
 */
public class StalkerPresenter {

    private final StalkerCallbacks callbacks;
    private final Context context;

    public StalkerPresenter(StalkerCallbacks callbacks, Context context) {
        this.callbacks = callbacks;
        this.context = context;
    }

    public void getToken(String deviceId) {
    }

    public void getProfile(String deviceId, String token) {
    }
}
