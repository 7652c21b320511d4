/*
 * Keeps VpnProfile objects in one SQLite table, profiles, where every field is stored as TEXT next
 * to an auto-assigned id. getAllProfiles reads the rows back in id order, and addProfiles appends
 * rows. profileExists looks up a file name, profile name and path triple, and deleteAllProfiles
 * empties the table. The column order in COLUMNS is what ties the cursor indexes used for reading
 * and the loop used for writing to the same fields.
 */
package kg;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import mg.VpnProfile;

import java.util.ArrayList;

/**
 * The saved VPN profiles.
 */
public class VpnProfileStore extends SQLiteOpenHelper {

    /**
     * The order here is relied on twice: getAllProfiles reads positions 0 to 8 in this order, and
     * addProfiles pairs COLUMNS[i] with fields[i]. Adding or moving a column means changing this
     * array, the setter calls and the fields array together. id is left out because SQLite assigns
     * it.
     */
    private static final String[] COLUMNS = {"file_name", "profile_name", "file_path", "auth_required",
            "username", "password", "auto_connect", "connection_state", "description"};

    public VpnProfileStore(Context context) {
        // Version 1. onUpgrade does nothing, so raising this number would leave an existing table
        // exactly as it is.
        super(context, "vpn_profiles.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE profiles (id INTEGER PRIMARY KEY AUTOINCREMENT, file_name TEXT, profile_name TEXT,"
                + " file_path TEXT, auth_required TEXT, username TEXT, password TEXT, auto_connect TEXT,"
                + " connection_state TEXT, description TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public ArrayList<VpnProfile> getAllProfiles() {
        ArrayList<VpnProfile> profiles = new ArrayList<>();
        // Ordering by id returns profiles in insertion order, since AUTOINCREMENT ids only grow.
        // The try-with-resources closes the cursor even when a setter throws.
        try (Cursor cursor = getReadableDatabase().query("profiles", COLUMNS, null, null, null, null, "id")) {
            while (cursor.moveToNext()) {
                VpnProfile profile = new VpnProfile();
                profile.setFileName(cursor.getString(0));
                profile.setProfileName(cursor.getString(1));
                profile.setFilePath(cursor.getString(2));
                profile.setAuthRequired(cursor.getString(3));
                profile.setUsername(cursor.getString(4));
                profile.setPassword(cursor.getString(5));
                profile.setAutoConnect(cursor.getString(6));
                profile.setConnectionState(cursor.getString(7));
                profile.setDescription(cursor.getString(8));
                profiles.add(profile);
            }
        }
        return profiles;
    }

    public void deleteAllProfiles() {
        getWritableDatabase().delete("profiles", null, null);
    }

    /**
     * A row matches only when all three values are equal. SQL "=" never matches NULL, so a row
     * stored with a null in any of these columns is never found by this check.
     */
    public boolean profileExists(String fileName, String profileName, String filePath) {
        try (Cursor cursor = getReadableDatabase().rawQuery(
                "SELECT id FROM profiles WHERE file_name = ? AND profile_name = ? AND file_path = ?",
                new String[]{fileName, profileName, filePath})) {
            // moveToFirst is true when at least one row matched. More than one can match, because
            // addProfiles stores duplicates.
            return cursor.moveToFirst();
        }
    }

    /**
     * Appends the profiles in list order without consulting profileExists, so calling it twice
     * stores each profile twice. To replace the stored set, deleteAllProfiles has to run first.
     */
    public void addProfiles(ArrayList<VpnProfile> profiles) {
        SQLiteDatabase db = getWritableDatabase();
        for (VpnProfile profile : profiles) {
            ContentValues values = new ContentValues();
            String[] fields = {profile.getFileName(), profile.getProfileName(), profile.getFilePath(),
                    profile.getAuthRequired(), profile.getUsername(), profile.getPassword(),
                    profile.getAutoConnect(), profile.getConnectionState(), profile.getDescription()};
            for (int i = 0; i < COLUMNS.length; i++) {
                values.put(COLUMNS[i], fields[i]);
            }
            db.insert("profiles", null, values);
        }
    }
}
