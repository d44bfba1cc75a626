/*
 * Checks MailDatabaseHelper's schema. A fresh database must reach the helper's version and have
 * every column EmailDao reads. An existing version-8 file that already has some tables must still
 * upgrade to the current version.
 */
package com.qualazo.sm.pro.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)

public class MailDatabaseHelperTest {

	/** Table, then every column EmailDao reads by name (getColumnIndex is case-sensitive). */
	private static final String[][] READ = {
		{ "t_email", "id", "account", "subject", "size", "status", "deletetag", "time", "fromaddr", "toaddr", "ccaddr",
			"bccaddr", "replyaddr", "folder", "sentStatus", "hasattach", "mark", "originalID", "body", "hascontent", "html",
			"reply", "forward", "sminfo", "originalFolder", "threadId", "inReplyTo", "threadCount", "createTime", "summary",
			"isRecAttach" },
		{ "t_attachment", "email", "number", "name", "length", "summary", "storage", "status", "uri" },
		{ "t_account", "id", "type", "address", "name", "defaultSet", "display", "pop_login", "pop_pwd", "receive", "rport",
			"rssl", "send", "sport", "sssl", "status", "create_time" },
		{ "t_filter", "id", "address", "type" },
		{ "t_channel", "id", "name", "extension", "subscribe" },
		{ "t_error_msg", "id", "message", "time", "isSend", "belongVer" },
		{ "t_xcontacts", "id", "display_name", "address", "fetchTime" } };

	@Test
	public void freshDatabaseHasTheVersion9TablesFromTheRawSchema() {
		// No file exists yet, so the helper builds the schema from scratch.
		SQLiteDatabase db = new MailDatabaseHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
		assertEquals(MailDatabaseHelper.version, db.getVersion());
		for (String[] table : READ) {
			// select * on an empty table still gives the column names, which is all the check
			// needs.
			Cursor c = db.rawQuery("select * from " + table[0], null);
			for (int i = 1; i < table.length; i++) {
				assertTrue(table[0] + "." + table[i], c.getColumnIndex(table[i]) >= 0);
			}
			c.close();
		}
		// insertEmail leaves deletetag out and the list queries ask for deleteTag = 0
		db.execSQL("insert into t_email (id, folder) values (?, ?)", new Object[] { "m1", 0 });
		// SQLite column names ignore case, so deleteTag matches deletetag; a count of 1 shows the
		// column defaults to 0 when insertEmail leaves it out.
		Cursor c = db.rawQuery("select count(*) from t_email where folder = 0 and deleteTag = 0", null);
		c.moveToFirst();
		assertEquals(1, c.getInt(0));
		c.close();
		db.close();
	}

	@Test
	public void upgradeGoesOnPastAStepWhoseTableIsAlreadyThere() {
		Context app = RuntimeEnvironment.getApplication();
		// Builds a version-8 file by hand in which both tables already exist with one column each.
		SQLiteDatabase old = app.openOrCreateDatabase(MailDatabaseHelper.DATABASE_NAME, 0, null);
		old.execSQL("create table t_email (id text primary key)");
		old.execSQL("create table t_xcontacts (id integer primary key)");
		old.setVersion(8);
		old.close();
		SQLiteDatabase db = new MailDatabaseHelper(app).getWritableDatabase();
		assertEquals(MailDatabaseHelper.version, db.getVersion());
		Cursor c = db.rawQuery("select * from t_email", null);
		// summary in t_email shows the upgrade went on altering t_email instead of stopping at a
		// table that already existed.
		assertTrue(c.getColumnIndex("summary") >= 0);
		c.close();
		db.close();
	}
}
