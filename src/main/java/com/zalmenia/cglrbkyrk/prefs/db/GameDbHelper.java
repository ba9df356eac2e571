/*
 * Manages the SQLite database Game.db, which has one table pairing a package name with a
 * game-or-app label. The table is created on first open and dropped and recreated on a version
 * upgrade, so stored rows are lost. insertGameOrApp adds a single row and reports whether the
 * insert succeeded.
 */
package com.zalmenia.cglrbkyrk.prefs.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class GameDbHelper extends SQLiteOpenHelper {

    public GameDbHelper(Context context) {
        // Schema version 1; raising it makes the next open call onUpgrade.
        super(context, "Game.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // PACKAGE_NAME has no uniqueness rule, so inserting one package twice stores two rows.
        db.execSQL("create table game_or_app_table (ID INTEGER PRIMARY KEY AUTOINCREMENT,PACKAGE_NAME TEXT,GAME_OR_APP TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS game_or_app_table");
        onCreate(db);
    }

    public boolean insertGameOrApp(String packageName, String gameOrApp) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("PACKAGE_NAME", packageName);
        contentValues.put("GAME_OR_APP", gameOrApp);
        long result = db.insert("game_or_app_table", null, contentValues);
        // insert returns -1 on error and the new row id otherwise.
        return result != -1;
    }
}
