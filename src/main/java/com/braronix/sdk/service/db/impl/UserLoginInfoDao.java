/*
 * Keeps one row per username in a SQLite table, together with the time it was saved.
 * saveUserLoginInfo inserts or replaces, so saving a name again refreshes its time and moves it to
 * the front of getUserLoginInfo, which returns names only, newest first. findUserLoginInfoByName
 * reports whether a row exists, and deleteUserLoginByName removes it.
 */
package com.braronix.sdk.service.db.impl;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.braronix.sdk.bean.account.UserEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The accounts saved on this device (name and encoded password), newest first.
 */
public class UserLoginInfoDao extends SQLiteOpenHelper {
    private static UserLoginInfoDao instance;

    private UserLoginInfoDao(Context context) {
        super(context, "braronix_user.db", null, 1);
    }

    public static synchronized UserLoginInfoDao getInstance(Context context) {
        if (instance == null) {
            // Holds the application context, so the single instance keeps no activity alive.
            instance = new UserLoginInfoDao(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE user_login (username TEXT PRIMARY KEY, password TEXT, saved_at INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public boolean findUserLoginInfoByName(String username) {
        try (Cursor cursor = getReadableDatabase().rawQuery(
                "SELECT 1 FROM user_login WHERE username = ?", new String[]{username})) {
            // True when the query yields a row; the cursor closes when the try block ends.
            return cursor.moveToFirst();
        }
    }

    public void saveUserLoginInfo(String username, String password) {
        ContentValues values = new ContentValues();
        values.put("username", username);
        values.put("password", password);
        values.put("saved_at", System.currentTimeMillis());
        // username is the primary key, so the replace drops the old row and writes a fresh one
        // with a new saved_at.
        getWritableDatabase().insertWithOnConflict("user_login", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void deleteUserLoginByName(String username) {
        // Deleting a name that has no row changes nothing.
        getWritableDatabase().delete("user_login", "username = ?", new String[]{username});
    }

    public List<UserEntity> getUserLoginInfo() {
        List<UserEntity> users = new ArrayList<>();
        try (Cursor cursor = getReadableDatabase().rawQuery(
                "SELECT username FROM user_login ORDER BY saved_at DESC", null)) {
            while (cursor.moveToNext()) {
                UserEntity user = new UserEntity();
                // Only the name is read; password stays unset on each UserEntity.
                user.username = cursor.getString(0);
                users.add(user);
            }
        }
        return users;
    }
}
