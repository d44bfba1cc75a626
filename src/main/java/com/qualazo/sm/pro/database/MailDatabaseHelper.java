package com.qualazo.sm.pro.database;

import android.content.Context;
import android.content.res.Resources;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.qualazo.sm.pro.R;

import java.io.BufferedReader;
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
		// Each statement in the schema may span several lines. Lines are trimmed and joined with a
		// space until one ends in ';', and then the whole statement runs.
		try {
			Resources res = context.getResources();
			InputStream inputStream = res.openRawResource(R.raw.schema);//从raw文件夹中读取SQL语句
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					inputStream));
			String line;
			String sql = "";
			// All schema statements share one transaction. Any exception skips
			// setTransactionSuccessful, so endTransaction rolls back every table.
			db.beginTransaction();
			while ((line = reader.readLine()) != null) {//读取SQL语句并执行
				line = line.trim();
				if (line.length() != 0) {
					sql += " " + line;
				}
				if (sql.endsWith(";")) {
					// Tabs are swapped for spaces before the statement runs.
					db.execSQL(sql.replaceAll("\t", " "));
					sql = "";
				}
			}
			db.setTransactionSuccessful();
		} catch (Exception e) {
		}
		// Runs outside the try, so the transaction ends even when reading or executing fails.
		db.endTransaction();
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
			// The steps are cumulative. A database at version 1 runs every block down to 8, in
			// this order, so later steps can rely on the columns and tables added earlier.
			if (oldVersion <= 1) {
				db.execSQL("alter table t_email add hascontent boolean default 'true'");
			}
			if (oldVersion <= 2) {
				db.execSQL("alter table t_email add mark boolean default 'false'");
				db.execSQL("alter table t_email add reply boolean default 'false'");
				db.execSQL("alter table t_email add sentStatus integer default 0");
				db.execSQL("alter table t_email add sminfo boolean default 'false'");
				db.execSQL("alter table t_email add forward boolean default 'false'");
				db.execSQL("alter table t_email add originalID text default ''");
				db.execSQL("alter table t_email add isRecAttach boolean default 'false'");
			}
			if (oldVersion <= 3) {
				db.execSQL("alter table t_email add originalFolder integer default 0");
			}
			if(oldVersion<=4){
				// The t_error_msg table is created here, so the version 5 step that alters it must
				// stay after this one.
				db.execSQL("create table t_error_msg ("+errorMsgColumns()+")");
			}
			if(oldVersion<=5){
				db.execSQL("alter table t_error_msg add belongVer text default ''");
			}
			if(oldVersion<=6){
				// The default is the upgrade time, so every existing row gets the same createTime.
				db.execSQL("alter table t_email add createTime numeric default "+System.currentTimeMillis());
			}
			if(oldVersion<=7){
				db.execSQL("alter table t_account add create_time numeric default 0");
				db.execSQL("alter table t_email add threadId text default ''");
				db.execSQL("alter table t_email add inReplyTo text default ''");
				db.execSQL("alter table t_email add threadCount integer default '0'");
			}
			
			// A new schema version needs its own block here and a matching bump of the version
			// constant. An exception stops the remaining steps silently.
			if(oldVersion <= 8) {
				db.execSQL("create table t_xcontacts ("+xContactsColumns()+")");
				db.execSQL("alter table t_email add summary text default ''");
			}
		} catch (Exception e) {
		}
	}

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
