/*
 * Creates the SQLite database holding the message_status table, keyed by message UUID with a
 * required integer status and an optional integer time, and rebuilds that table on upgrade.
 */
package com.aldelio.pns;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

class MessageStatusDbHelper extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "hudee";

    private static final int DATABASE_VERSION = 1;

    private static final String TABLE_CREATE = "create table message_status(msg_uuid text primary key,msg_status integer not null,msg_time integer);";

    MessageStatusDbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(TABLE_CREATE);
        // Turns off SQLiteDatabase's own locking on this handle right after the table is made.
        db.setLockingEnabled(false);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.w("DatabaseHelper", "Upgrading database from version " + oldVersion + " to " + newVersion
                + ", which will destroy all old data");
        // Any version change drops the table, so every stored status is lost before onCreate
        // recreates it empty.
        db.execSQL("DROP TABLE IF EXISTS message_status");
        onCreate(db);
    }

}
