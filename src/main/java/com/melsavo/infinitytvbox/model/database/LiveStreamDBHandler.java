/*
 * SQLite helper over one import_status table. Each row is tagged with the current user id, read
 * from saved settings on every call, and with an api type. Writes append rows rather than updating
 * them, so the reader takes the newest row by id. clearUserData removes all of one user's rows for
 * an api type.
 */
package com.melsavo.infinitytvbox.model.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

/**
 * The imported playlist data; here, its import status per user and api type.
 */
public class LiveStreamDBHandler extends SQLiteOpenHelper {

    private final Context context;

    public LiveStreamDBHandler(Context context) {
        // Opens or creates live_streams.db at schema version 1, and onCreate builds the table on
        // first use.
        super(context, "live_streams.db", null, 1);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE import_status (id INTEGER PRIMARY KEY AUTOINCREMENT, user_id INTEGER,"
                + " api_type TEXT, type TEXT, status TEXT, date TEXT)");
    }

    /**
     * Runs only when the version passed to super rises above the stored one; while it stays 1 this
     * is never called.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Read again on every query, so rows follow whichever user is saved at call time. With no user
     * saved, this is "-1".
     */
    private String userId() {
        return String.valueOf(SharepreferenceDBHandler.getUserId(context));
    }

    /**
     * Inserts one row per model, with no transaction or duplicate check. Adding the same type
     * twice leaves two rows, and getImportStatus then returns the later one.
     */
    public void addImportStatus(ArrayList<ImportStatusModel> statusList, String apiType) {
        SQLiteDatabase db = getWritableDatabase();
        for (ImportStatusModel model : statusList) {
            ContentValues values = new ContentValues();
            values.put("user_id", userId());
            values.put("api_type", apiType);
            values.put("type", model.getType());
            values.put("status", model.getStatus());
            values.put("date", model.getDate());
            db.insert("import_status", null, values);
        }
    }

    public int getImportStatusCount(String apiType) {
        try (Cursor cursor = getReadableDatabase().rawQuery(
                "SELECT COUNT(*) FROM import_status WHERE user_id = ? AND api_type = ?",
                new String[]{userId(), apiType})) {
            // COUNT always yields one row; the 0 fallback only covers an empty cursor.
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        }
    }

    /**
     * Filters by user and type but not by api type, so it returns the newest row of that type from
     * any api type.
     */
    public ImportStatusModel getImportStatus(String type) {
        try (Cursor cursor = getReadableDatabase().rawQuery(
                "SELECT type, status, date FROM import_status WHERE user_id = ? AND type = ? ORDER BY id DESC LIMIT 1",
                new String[]{userId(), type})) {
            // No matching row gives null, so callers check before reading status or date.
            if (!cursor.moveToFirst()) {
                return null;
            }
            ImportStatusModel model = new ImportStatusModel();
            model.setType(cursor.getString(0));
            model.setStatus(cursor.getString(1));
            model.setDate(cursor.getString(2));
            return model;
        }
    }

    /**
     * Takes an explicit user id rather than the saved one, so it can clear rows of a user other
     * than the current one.
     */
    public void clearUserData(int userId, String apiType) {
        getWritableDatabase().delete("import_status", "user_id = ? AND api_type = ?",
                new String[]{String.valueOf(userId), apiType});
    }
}
