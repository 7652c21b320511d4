/*
 * SQLite helper over a users table holding only an auto-increment id and a playlist type. The
 * lookup turns matching rows into MultiUserDBModel objects.
 */
package com.melsavo.infinitytvbox.model.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.melsavo.infinitytvbox.model.MultiUserDBModel;

import java.util.ArrayList;

/**
 * The users of the multi-user list.
 */
public class MultiUserDBHandler extends SQLiteOpenHelper {

    public MultiUserDBHandler(Context context) {
        super(context, "multi_user.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Created once, on first open of multi_user.db at version 1.
        db.execSQL("CREATE TABLE users (id INTEGER PRIMARY KEY AUTOINCREMENT, type TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Because id is the primary key, the list holds at most one user. An unknown id gives an empty
     * list, never null.
     */
    public ArrayList<MultiUserDBModel> getUserDetails(int userId) {
        ArrayList<MultiUserDBModel> users = new ArrayList<>();
        try (Cursor cursor = getReadableDatabase().rawQuery("SELECT type FROM users WHERE id = ?",
                new String[]{String.valueOf(userId)})) {
            while (cursor.moveToNext()) {
                MultiUserDBModel user = new MultiUserDBModel();
                user.setType(cursor.getString(0));
                users.add(user);
            }
        }
        return users;
    }
}
