/*
 * Holds one VPN profile as nine String fields with plain getters and setters that have no checks
 * or defaults, so any field may be null. VpnProfileStore maps each field one-for-one to a TEXT
 * column when it reads and writes. Because the class is Serializable, the whole object can be put
 * into an Intent, and renaming or retyping a field changes its serialized form.
 */
package mg;

import java.io.Serializable;

/**
 * A stored VPN profile: an .ovpn file and the credentials it connects with. It travels to the
 * VPN client in an Intent.
 */
public class VpnProfile implements Serializable {

    private String fileName;
    private String profileName;
    private String filePath;
    /**
     * authRequired, autoConnect and connectionState are Strings, not booleans, matching their TEXT
     * columns. Nothing here limits them to a fixed set of values.
     */
    private String authRequired;
    private String username;
    /**
     * Stored exactly as set, and VpnProfileStore writes it to its password column as plain TEXT.
     */
    private String password;
    private String autoConnect;
    private String connectionState;
    private String description;

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getProfileName() {
        return profileName;
    }

    public void setProfileName(String profileName) {
        this.profileName = profileName;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getAuthRequired() {
        return authRequired;
    }

    public void setAuthRequired(String authRequired) {
        this.authRequired = authRequired;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getAutoConnect() {
        return autoConnect;
    }

    public void setAutoConnect(String autoConnect) {
        this.autoConnect = autoConnect;
    }

    public String getConnectionState() {
        return connectionState;
    }

    public void setConnectionState(String connectionState) {
        this.connectionState = connectionState;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
