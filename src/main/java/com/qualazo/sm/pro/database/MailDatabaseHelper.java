/*
 * Builds and migrates the app's SQLite database through SQLiteOpenHelper. On first creation,
 * onCreate reads the raw schema resource and joins trimmed lines into statements that end at a
 * semicolon. It runs them all in one transaction, so any failure rolls the whole schema back and
 * surfaces as a RuntimeException. On upgrade, onUpgrade runs every migration block whose bound is
 * at or above the stored version, passing each statement through upgrade(). The two private
 * helpers supply the column lists for the tables that migrations create.
 */
package com.qualazo.sm.pro.database;

import android.content.Context;
import android.content.res.Resources;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.qualazo.sm.pro.R;
import com.qualazo.sm.pro.util.Logger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/*
 * 数据库操作帮助类。
 * 
 */
public class MailDatabaseHelper extends SQLiteOpenHelper{
	private final Context context;
	private final String tag = getClass().getName();
	public static final String DATABASE_NAME = "Shangmail";
	/**
	 * Passed to the superclass; a stored database with a lower number triggers onUpgrade with that
	 * number as oldVersion.
	 */
	public static final int version = 9;
	public MailDatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, version);
		this.context = context;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * android.database.sqlite.SQLiteOpenHelper#onCreate(android.database.sqlite
	 * .SQLiteDatabase)
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		BufferedReader reader = null;
		try {
			Resources res = context.getResources();
			InputStream inputStream = res.openRawResource(R.raw.schema);//从raw文件夹中读取SQL语句
			reader = new BufferedReader(new InputStreamReader(
					inputStream));
			String line;
			// Statements may span several lines: with lines 'create table a (' and 'id text);',
			// sql becomes ' create table a ( id text);' and runs when the second line is read.
			String sql = "";
			db.beginTransaction();
			while ((line = reader.readLine()) != null) {//读取SQL语句并执行
				line = line.trim();
				if (line.length() != 0) {
					// The leading space keeps the last token of one line apart from the first
					// token of the next; blank lines add nothing.
					sql += " " + line;
				}
				// Only the end of the joined text is tested, so text after the final semicolon in
				// the file is never executed.
				if (sql.endsWith(";")) {
					db.execSQL(sql.replaceAll("\t", " "));
					sql = "";
				}
			}
			// Without this mark, endTransaction in finally rolls back every statement already run.
			db.setTransactionSuccessful();
		} catch (Exception e) {
			throw new RuntimeException(e);
		} finally {
			// Runs in finally, so the transaction ends even when reading or executing fails.
			db.endTransaction();
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException ignored) {
				}
			}
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * android.database.sqlite.SQLiteOpenHelper#onUpgrade(android.database.sqlite
	 * .SQLiteDatabase, int, int)
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		//按旧版本号逐步增加表和列
		try {
			// Plain if blocks, not else-if, so they cascade: oldVersion 6 runs the blocks for 6, 7
			// and 8.
			if (oldVersion <= 1) {
				upgrade(db, "alter table t_email add hascontent boolean default 'true'");
			}
			if (oldVersion <= 2) {
				upgrade(db, "alter table t_email add mark boolean default 'false'");
				upgrade(db, "alter table t_email add reply boolean default 'false'");
				upgrade(db, "alter table t_email add sentStatus integer default 0");
				upgrade(db, "alter table t_email add sminfo boolean default 'false'");
				upgrade(db, "alter table t_email add forward boolean default 'false'");
				upgrade(db, "alter table t_email add originalID text default ''");
				upgrade(db, "alter table t_email add isRecAttach boolean default 'false'");
			}
			if (oldVersion <= 3) {
				upgrade(db, "alter table t_email add originalFolder integer default 0");
			}
			if(oldVersion<=4){
				upgrade(db, "create table t_error_msg ("+errorMsgColumns()+")");
			}
			if(oldVersion<=5){
				upgrade(db, "alter table t_error_msg add belongVer text default ''");
			}
			if(oldVersion<=6){
				// The default is the millisecond time at the moment of upgrade, baked into the
				// statement as a literal, so every existing row gets that same value.
				upgrade(db, "alter table t_email add createTime numeric default "+System.currentTimeMillis());
			}
			if(oldVersion<=7){
				upgrade(db, "alter table t_account add create_time numeric default 0");
				upgrade(db, "alter table t_email add threadId text default ''");
				upgrade(db, "alter table t_email add inReplyTo text default ''");
				upgrade(db, "alter table t_email add threadCount integer default '0'");
			}
			
			// A new schema version needs its own block here and a matching bump of the version
			// constant. A failing statement is logged and the remaining steps still run.
			if(oldVersion <= 8) {
				upgrade(db, "create table t_xcontacts ("+xContactsColumns()+")");
				upgrade(db, "alter table t_email add summary text default ''");
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Runs one upgrade statement. A failure, such as a column that already exists, is logged so
	 * the later statements still run.
	 */
	private void upgrade(SQLiteDatabase db, String sql) {
		try {
			db.execSQL(sql);
		} catch (Exception e) {
			Logger.error(tag, "upgrade statement failed: " + sql, e);
		}
	}

	/**
	 * Columns for t_error_msg when a migration creates it; belongVer is added by the next block.
	 */
	private String errorMsgColumns(){
		return "id text primary key not null ,"
		+"message text    default '' , "
		+"  time\t numeric default 0  ,"
		+"   isSend  boolean default 'false'";
	}
	
	private String xContactsColumns(){
		return "id INTEGER PRIMARY KEY , display_name TEXT DEFAULT '' , address TEXT DEFAULT '' ,"
			   + "fetchTime    NUMERIC DEFAULT 0";
	}
}
