/*
 * Keeps per-message status rows in the message_status table through one lazily created instance.
 * Callers must call open() before insert, query, update or delete, because database is only
 * assigned there; close() releases the helper afterwards. exportStatuses opens and closes on its
 * own. exportStatuses and restoreStatuses move all rows to and from a map whose values are
 * "status|time" strings.
 */
package com.aldelio.pns;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;

public class MessageStatusStore {
    private MessageStatusDbHelper dbHelper;
    private SQLiteDatabase database;
    /**
     * 默认消息存放七天
     */
    private static final long MESSAGE_EXPIRE_INTERVAL = 7 * 24 * 3600 * 1000;
    private static final String TABLE_MSG = "message_status";

    private static final String MSG_UUID = "msg_uuid";
    private static final String MSG_STATUS = "msg_status";
    private static final String MSG_TIME = "msg_time";

    private static MessageStatusStore instance = null;
    private final Object lock = new Object();

    private static final String[] ALL_COLUMNS = { MSG_UUID, MSG_STATUS, MSG_TIME };

    private MessageStatusStore() {
        dbHelper = new MessageStatusDbHelper(Application.context);
    }

    /**
     * The instance is created on the first call and never cleared, so every caller shares one
     * helper and one database field.
     */
    public static MessageStatusStore getInstance() {
        if (instance == null) {
            instance = new MessageStatusStore();
        }

        return instance;
    }

    /**
     * Returns the new row id, or -1 when SQLite rejects the row, such as a second row with the
     * same msg_uuid primary key.
     */
    public long insert(String messageId, int status, long time) {
        ContentValues values = new ContentValues();
        values.put(MSG_UUID, messageId);
        values.put(MSG_STATUS, status);
        values.put(MSG_TIME, time);

        return database.insert(TABLE_MSG, null, values);
    }

    public long insertPending(String messageId, long time) {
        ContentValues values = new ContentValues();
        values.put(MSG_UUID, messageId);
        // Pending rows always start with status 1; resetStatus later sets the status to 0.
        values.put(MSG_STATUS, 1);
        values.put(MSG_TIME, time);

        return database.insert(TABLE_MSG, null, values);
    }

    public void restoreStatuses(HashMap statusMap) {
        if (statusMap != null && statusMap.size() > 0) {

            for (Iterator iterator = statusMap.keySet().iterator(); iterator.hasNext();) {
                String messageId = (String) iterator.next();
                String statusObj = (String) statusMap.get(messageId);

                // A value such as "2|5000" splits into status 2 and time 5000. Entries that do not
                // split into exactly two parts are skipped, and non-numeric parts throw
                // NumberFormatException.
                String[] msg = statusObj.split("\\|");

                if (msg != null && msg.length == 2) {
                    insert(messageId, Integer.parseInt(msg[0]), Long.parseLong(msg[1]));
                }
            }
        }

    }

    public boolean delete(String uuid) {

        int effected = database.delete(TABLE_MSG, MSG_UUID + "=?", new String[] { String.valueOf(uuid) });
        return effected > 0;
    }

    public Cursor query(String uuid) {
        Cursor result = database.query(TABLE_MSG, ALL_COLUMNS, MSG_UUID + "=?", new String[] { String.valueOf(uuid) },
                null, null, null, null);
        if (result != null) {
            // The cursor comes back already moved to its first row, if there is one; the caller
            // owns it and has to close it.
            result.moveToFirst();
        }
        return result;
    }

    public MessageStatusStore open() {
        database = dbHelper.getWritableDatabase();
        return this;
    }

    public void close() {
        dbHelper.close();
    }

    public boolean resetStatus(String uuid) {
        ContentValues values = new ContentValues();
        values.put(MSG_STATUS, 0);
        int ret = database.update(TABLE_MSG, values, MSG_UUID + "=?", new String[] { String.valueOf(uuid) });
        return ret > 0;
    }

    public void deleteExpired() {
        Date now = Calendar.getInstance().getTime();
        // SQLite evaluates the cutoff as now minus 604800000, so rows whose msg_time is more than
        // seven days older on the same millisecond clock are selected. Rows with a null msg_time
        // never match.
        Cursor result = database.query(TABLE_MSG, ALL_COLUMNS, MSG_TIME + " < " + now.getTime() + "- "
                + MESSAGE_EXPIRE_INTERVAL, null, null, null, null);
        if (result != null && result.moveToFirst()) {
            do {
                // Each selected row is deleted by its UUID while the query cursor is still being
                // read.
                database.delete(TABLE_MSG, MSG_UUID + "=?",
                        new String[] { String.valueOf(result.getString(result.getColumnIndex(MSG_UUID))) });
            } while (result.moveToNext());
        }

        result.close();
    }

    public HashMap exportStatuses() {
        HashMap ret = new HashMap();
        open();
        Cursor cursor = database.query(TABLE_MSG, ALL_COLUMNS, null, null, null, null, null);
        if (cursor != null && cursor.moveToFirst()) {
            do {
                // Produces the same "status|time" format that restoreStatuses parses back.
                ret.put(cursor.getString(cursor.getColumnIndex(MSG_UUID)),
                        cursor.getInt(cursor.getColumnIndex(MSG_STATUS)) + "|"
                                + cursor.getLong(cursor.getColumnIndex(MSG_TIME)));
            } while (cursor.moveToNext());
        }

        cursor.close();
        close();
        return ret;
    }

}
