/*
 * An outer container for panel answer types. Its one nested class is filled by Gson through
 * reflection and exposed only through getters.
 */
package com.melsavo.infinitytvbox.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Answers of the panel.
 */
public class SbpCombinedResponse {

    /** The panel's DNS list for the app's API key, with the hash the request carried. */
    public static class ClientBaseDnsRequest {
        private String status;
        /**
         * The JSON key "dns" fills this list, and a missing key leaves it null.
         */
        @SerializedName("dns")
        private List<String> dnsList;
        private String hash;

        public String getStatus() {
            return status;
        }

        public List<String> getDnsList() {
            return dnsList;
        }

        public String getHash() {
            return hash;
        }
    }
}
