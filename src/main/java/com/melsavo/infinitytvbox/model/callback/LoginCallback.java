/*
 * Gson binding for the login answer. Two nested classes mirror the JSON objects, and
 * @SerializedName maps each snake_case key onto a camelCase field. There are no setters, so
 * instances are only read after parsing. Keys missing from the JSON leave their fields null, or 0
 * for auth.
 */
package com.melsavo.infinitytvbox.model.callback;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The portal's answer to player_api.php: the account (user_info) and its server (server_info).
 */
public class LoginCallback {

    /**
     * Null when the answer has no user_info object, so callers check it before reading the
     * account.
     */
    @SerializedName("user_info")
    private UserInfo userInfo;

    @SerializedName("server_info")
    private ServerInfo serverInfo;

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public ServerInfo getServerInfo() {
        return serverInfo;
    }

    /**
     * Mirrors user_info. The fields without annotations (auth, status, username, password) match
     * their JSON keys directly.
     */
    public static class UserInfo {
        /**
         * The only numeric field; a missing key leaves it at 0.
         */
        private int auth;
        private String status;
        private String username;
        private String password;
        /**
         * Dates and counts are kept as raw strings, so callers parse them before comparing or
         * doing arithmetic.
         */
        @SerializedName("exp_date")
        private String expDate;
        @SerializedName("is_trial")
        private String isTrial;
        @SerializedName("active_cons")
        private String activeCons;
        @SerializedName("created_at")
        private String createdAt;
        @SerializedName("max_connections")
        private String maxConnections;
        /**
         * Null when the key is absent, so callers check before iterating.
         */
        @SerializedName("allowed_output_formats")
        private List<String> allowedOutputFormats;

        public int getAuth() {
            return auth;
        }

        public String getStatus() {
            return status;
        }

        public String getUsername() {
            return username;
        }

        public String getPassword() {
            return password;
        }

        public String getExpDate() {
            return expDate;
        }

        public String getIsTrial() {
            return isTrial;
        }

        public String getActiveCons() {
            return activeCons;
        }

        public String getCreatedAt() {
            return createdAt;
        }

        public String getMaxConnections() {
            return maxConnections;
        }

        public List<String> getAllowedOutputFormats() {
            return allowedOutputFormats;
        }
    }

    /**
     * Mirrors server_info; url, port and timezone match their JSON keys directly.
     */
    public static class ServerInfo {
        private String url;
        private String port;
        /**
         * The plain, HTTPS and RTMP ports are separate strings, so building a stream address means
         * choosing one explicitly.
         */
        @SerializedName("https_port")
        private String httpsPort;
        @SerializedName("server_protocol")
        private String serverProtocol;
        @SerializedName("rtmp_port")
        private String rtmpPort;
        private String timezone;

        public String getUrl() {
            return url;
        }

        public String getPort() {
            return port;
        }

        public String getHttpsPort() {
            return httpsPort;
        }

        public String getServerProtocol() {
            return serverProtocol;
        }

        public String getRtmpPort() {
            return rtmpPort;
        }

        public String getTimezone() {
            return timezone;
        }
    }
}
