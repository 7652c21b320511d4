/*
 * Gson binding that maps the "js" object onto Result. The token is read as getResult().getToken(),
 * and getResult() is null when js is absent.
 */
package com.melsavo.infinitytvbox.model.callback;

import com.google.gson.annotations.SerializedName;

/**
 * The Stalker portal's handshake answer: {"js": {"token": ...}}.
 */
public class StalkerTokenCallback {

    @SerializedName("js")
    private Result result;

    public Result getResult() {
        return result;
    }

    public static class Result {
        private String token;

        public String getToken() {
            return token;
        }
    }
}
