/*
 * Gson binding in which the portal's "js" wrapper maps onto a nested Result, so callers reach the
 * profile through getResult(). A missing js key makes getResult() return null.
 */
package com.melsavo.infinitytvbox.model.callback;

import com.google.gson.annotations.SerializedName;

/**
 * The Stalker portal's get_profile answer: {"js": {"id", "name", "timezone"}}.
 */
public class StalkerProfilesCallback {

    @SerializedName("js")
    private Result result;

    public Result getResult() {
        return result;
    }

    public static class Result {
        private String id;
        private String name;
        private String timezone;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getTimezone() {
            return timezone;
        }
    }
}
