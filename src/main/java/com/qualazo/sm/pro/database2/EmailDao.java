/*
 * Static data-access layer over one shared SQLite database that stores emails, their attachments,
 * mail accounts, contacts, filters, channels and error messages. Database access goes through
 * ensureOpen, which lazily opens a writable connection from MailDatabaseHelper using the context
 * that init stored; close resets the open flag so the next call reopens it. List reads of emails
 * mostly go through queryEmails, which appends a caller condition, sort column and offset/limit
 * window to a fixed select over t_email and maps each row to a MailSummary. Writes are single
 * execSQL statements, except saveEmail, which runs delete-then-insert of one email and its
 * attachments inside one transaction. Count methods read the single count column of their query.
 */
package com.qualazo.sm.pro.database2;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.qualazo.sm.pro.database.MailDatabaseHelper;
import com.qualazo.sm.pro.model.Contact;
import com.qualazo.sm.pro.model.DeviceProfile;
import com.qualazo.sm.pro.model.EmailMessage;
import com.qualazo.sm.pro.model.FileItem;
import com.qualazo.sm.pro.model.MailAccount;
import com.qualazo.sm.pro.model.MailSummary;
import com.qualazo.sm.pro.model.Recipient;
import com.qualazo.sm.pro.util.CursorUtils;
import com.qualazo.sm.pro.util.Logger;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

/**
 * Inherits the static context field that init fills and ensureOpen reads when it builds the
 * helper.
 */
public class EmailDao extends AppContextHolder {

	/**
	 * Replaced with a fresh helper on every open in ensureOpen, so the one created by init is not
	 * the one that opens the database.
	 */
	private static MailDatabaseHelper helper;
	/**
	 * Shared connection used by every query and write below; assigned only in ensureOpen.
	 */
	private static SQLiteDatabase database;
	/**
	 * Starts true so the first database call opens the connection; ensureOpen clears it and close
	 * sets it again.
	 */
	private static boolean needsOpen = true;
	private static final String tag = EmailDao.class.getSimpleName();

	/**
	 * With tableNumber 2 it counts all non-deleted emails of the account; with 0 or 1 it also
	 * requires status to equal that number, so 1 counts rows with status = 1.
	 */
	public static int countByAccountAndStatus(String accountID, int tableNumber) {
		ensureOpen();
		int count = 0;
		try {
			Cursor cursor = null;
			if (tableNumber == 2) {
				cursor = database
						.rawQuery(
								"select count(*) from t_email where account = ? and deleteTag = 0",
								new String[] { accountID });
			} else if (tableNumber == 1 || tableNumber == 0) {
				cursor = database
						.rawQuery(
								"select count(*) from t_email where account = ? and deleteTag = 0 and status = ?",
								new String[] { accountID,
										String.valueOf(tableNumber) });
			}
			// A count query yields one row, so the loop leaves count holding that row's value.
			if (cursor.moveToFirst()) {
				while (!cursor.isAfterLast()) {
					count = cursor.getInt(0);
					cursor.moveToNext();
				}
			}
			cursor.close();
		} finally {
		}

		return count;
	}

	/**
	 * Counts marked, non-deleted emails stored in folder 0.
	 */
	public static int countMarkedInbox() {
		ensureOpen();
		int count = 0;
		try {
			Cursor cursor = database
					.rawQuery(
							"select count(id) from t_email where mark = 1 and folder = 0 and deleteTag = 0",
							new String[0]);
			if (cursor != null) {
				while (cursor.moveToNext()) {
					count = cursor.getInt(0);
				}
			}
			cursor.close();
		} finally {
		}
		return count;
	}

	/**
	 * Counts emails with status 0 in folders 0 and 4 for the given deleteTag, so passing 1 counts
	 * status-0 emails that were moved to the trash.
	 */
	public static int countPendingByDeleteTag(int deleteTag) {
		ensureOpen();
		int count = 0;
		try {
			Cursor cursor = database
					.rawQuery(
							"select count(id) from t_email where status = 0  and deleteTag = ? and folder in ( 0,4 )",
							new String[] { String.valueOf(deleteTag) });
			if (cursor != null) {
				while (cursor.moveToNext()) {
					count = cursor.getInt(0);
				}
			}
			cursor.close();
		} finally {
		}
		return count;
	}

	/**
	 * Counts marked emails with status 0 that are not deleted, across all folders and accounts.
	 */
	public static int countUnreadMarked() {
		ensureOpen();
		int count = 0;
		try {
			Cursor cursor = database
					.rawQuery(
							"select count(id) from t_email where deleteTag = 0 and mark = 1 and status = 0",
							new String[] {});
			if (cursor != null) {
				while (cursor.moveToNext()) {
					count = cursor.getInt(0);
				}
			}
			cursor.close();
		} finally {
		}
		return count;
	}

	/**
	 * Counts emails flagged sminfo that still have status 0, regardless of deleteTag.
	 */
	public static int countUnsentSminfo() {
		int count = 0;
		ensureOpen();
		Cursor c = database.rawQuery(
				"select count(*) from t_email where sminfo = 1 and status = 0",
				new String[] {});
		if (c != null) {
			while (c.moveToNext())
				count = c.getInt(0);
		}
		c.close();
		return count;
	}

	/**
	 * Removes only the account row matched by address; emails of that account stay in t_email.
	 */
	public static void deleteAccount(String address) {
		ensureOpen();
		try {
			database.execSQL("delete from t_account where address=?",
					new Object[] { address });
		} finally {
		}
	}

	/**
	 * Deletes email rows of one folder without touching their attachment rows; any exception is
	 * swallowed, so the caller gets no signal of failure.
	 */
	public static void deleteEmailsInFolder(int fromFolder) {
		ensureOpen();
		try {
			database.execSQL("delete from t_email where folder=?",
					new Object[] { fromFolder });
		} catch (Exception e) {
		} finally {
		}
	}

	/**
	 * Both folder and deleteTag arrive as strings and are bound as parameters.
	 */
	public static int countEmailsInFolder(String id, String deleteTag) {
		int count = 0;
		ensureOpen();
		try {
			Cursor cursor = database
					.rawQuery(
							"select count(id) from t_email where folder = ? and deleteTag = ? ",
							new String[] { id, deleteTag });
			if (cursor != null) {
				while (cursor.moveToNext()) {
					count = cursor.getInt(0);
				}
			}
			cursor.close();
		} finally {
		}
		return count;
	}

	/**
	 * Only emails in folder 0 are counted, whatever folder the thread's other emails are in.
	 */
	public static int countThreadEmails(String threadId, String account,
			int deleteTag) {
		return countRows(
				"threadId = ? and deleteTag = ? and account = ? and folder = 0",
				new String[] { threadId, String.valueOf(deleteTag), account },
				"t_email");
	}

	/** Counts the rows of a table; without arguments nothing is queried and 0 is returned. */
	private static int countRows(String condition, String[] args, String table) {
		int count = 0;
		// ensureOpen is reached only in this branch, so a call with no arguments neither opens the
		// database nor runs a query.
		if (args != null && args.length > 0) {
			// condition and table are concatenated into the SQL; only args are bound, so the
			// condition must hold one placeholder per arg.
			String sql = "select count(*) from " + table + " where " + condition;
			ensureOpen();
			Cursor cursor = database.rawQuery(sql, args);
			if (cursor.moveToFirst()) {
				while (!cursor.isAfterLast()) {
					count = cursor.getInt(0);
					cursor.moveToNext();
				}
			}
			cursor.close();
		}
		return count;
	}

	/**
	 * args must supply two values, one for each LIKE placeholder; the caller owns the returned
	 * cursor and must close it.
	 */
	public static Cursor queryContacts(String[] args) {
		ensureOpen();
		return database
				.rawQuery(
						"select id,display_name,address from t_xcontacts where display_name like ? or address like ?",
						args);
	}

	/** Condition sample: like %condition% */
	public static List searchEmails(String condition) {
		// The search text is wrapped as %text% and bound three times, so "abc" matches any
		// subject, body or sender containing abc; results are newest first and capped at 1000,
		// with deleted emails included.
		return queryEmails(
				"subject like ? or body like ? or fromaddr like ?",
				new String[] { "%" + condition + "%", "%" + condition + "%",
						"%" + condition + "%" }, "time", true, 0, 1000);

	}

	/**
	 * Returns ids whose createTime is strictly after time, oldest first; createTime is the insert
	 * moment that insertEmail records with System.currentTimeMillis.
	 */
	public static List getEmailIdsSince(long time, int limit) {
		List emails = null;
		ensureOpen();
		emails = new ArrayList();
		try {
			Cursor cursor = database
					.rawQuery(
							"select id from t_email where createTime > ? order by createTime asc limit 0,"
									+ limit,
							new String[] { String.valueOf(time) });
			if (cursor.moveToFirst()) {
				while (!cursor.isAfterLast()) {
					emails.add(CursorUtils.getStringByName(cursor, "id"));
					cursor.moveToNext();
				}
			}
			cursor.close();
		} finally {
		}
		return emails;
	}

	/**
	 * A unit of zero or more selects rows with createTime after offset, a negative unit selects
	 * rows before it; folders 1 and 3 are always excluded. Each match has its attachments deleted
	 * before its email row, and the list of removed ids is returned.
	 */
	public static ArrayList deleteExpiredEmails(int unit, long offset) {
		ensureOpen();
		try {
			Cursor cursor = database.rawQuery(
					"select id from t_email where createTime "
							+ (unit >= 0 ? '>' : '<') + "?" + " and folder!="
							+ 3 + " and folder!="
							+ 1,
					new String[] { String.valueOf(offset) });
			Logger.info(tag,
					(new StringBuilder()).append("DELETE EXPIRE COUNT: ")
							.append(cursor.getCount()).toString());
			ArrayList emailIds = new ArrayList();
			if (cursor.moveToFirst()) {
				do {
					// Guards the do-while so the walk ends once the cursor passes its last row.
					if (cursor.isAfterLast())
						break;
					String s = CursorUtils.getStringByName(cursor, "id");
					emailIds.add(s);
					database.execSQL(
							"delete from t_attachment where email=?",
							new String[] { s });
					database.execSQL(
							"delete from t_email where id=?",
							new String[] { s });
					cursor.moveToNext();
				} while (true);
			}
			cursor.close();
			return emailIds;
		} finally {
		}
	}

	/**
	 * Lists non-deleted emails of one account that sit in folder 0, sorted and paged as the caller
	 * asks.
	 */
	public static List getAccountEmails(String account, String sortBy,
			boolean desc, int offset, int limit) {
		return queryEmails("account = ? and deleteTag = ? and folder = ?",
				new String[] { account, String.valueOf(0), String.valueOf(0) },
				sortBy, desc, offset, limit);
	}

	public static synchronized List getDeletedEmails(int offset, int limit) {

		// The condition has no placeholders, so no arguments are passed; newest first.
		return queryEmails("deletetag = 1", null, "time", true, offset, limit);
	}

	public static List getDeletedEmailsSorted(String sortBy, boolean desc,
			int offset, int limit) {
		// Same trash query as above with caller-chosen sort column and direction.
		return queryEmails("deletetag = 1", null, sortBy, desc, offset, limit);
	}

	public static List getEmailsByFolder(int folder, int offset, int limit) {
		// The folder number becomes a string through concatenation with "" before binding.
		return queryEmails("folder = ? and deletetag = 0", new String[] { ""
				+ folder }, "time", true, offset, limit);
	}

	/**
	 * Overload taking the folder as text plus a caller-chosen sort.
	 */
	public static List getEmailsByFolder(String folder, String sortBy,
			boolean desc, int offset, int limit) {
		return queryEmails("folder = ? and deletetag = 0",
				new String[] { folder }, sortBy, desc, offset, limit);
	}

	public static List getMarkedEmails(int offset, int limit) {
		// Marked, non-deleted emails of folder 0 only, newest first.
		return queryEmails("mark = 1 and deleteTag = 0 and folder = 0", null,
				"time", true, offset, limit);
	}

	public static List getMarkedEmailsPage(String sortBy, boolean desc,
			int offset, int limit) {
		// Unlike getMarkedEmails, this version is not limited to folder 0; the empty array binds
		// nothing.
		return queryEmails("mark = 1 and deleteTag = 0", new String[] {},
				sortBy, desc, offset, limit);
	}

	public static List getSminfoEmails(int offset, int limit) {
		// The sminfo flag is written as a Boolean in insertEmail, which Android binds as 1 or 0.
		return queryEmails("sminfo = true and deleteTag = 0", null, "time",
				true, offset, limit);
	}

	public static List getEmailsByStatusAndFolder(int status, int folder,
			int offset, int limit) {
		// Both filters are bound as strings; deleted emails are excluded and the newest come
		// first.
		return queryEmails(
				"status = ? and folder = ? and deleteTag = 0",
				new String[] { String.valueOf(status), String.valueOf(folder) },
				"time", true, offset, limit);
	}

	public static List getThreadEmails(MailSummary thread, int deleteTag,
			int folder) {
		// An email without a threadId is treated as the head of its own thread, so its own id is
		// used as the thread key.
		String threadId = thread.threadId != null ? thread.threadId : thread.id;
		String[] conditionArgs = new String[] { threadId,
				String.valueOf(deleteTag), String.valueOf(folder),
				thread.account };

		// Returns up to 1000 emails of that thread in the given folder and account, newest first.
		return queryEmails(
				"threadId = ? and deleteTag = ? and folder = ? and account = ?",
				conditionArgs, "time", true, 0, 1000);
	}
	

	public static List getThreadEmailsByMark(MailSummary thread,
			int deleteTag, int cardId, boolean mark) {
		// Same thread-key fallback as getThreadEmails.
		String threadId = thread.threadId != null ? thread.threadId : thread.id;
		String markStr = mark ? "1" : "0";
		String folderStr = "0";
		String[] conditionArgs = new String[] { threadId,
				String.valueOf(deleteTag), markStr,
				thread.account };

		// Folder is fixed at 0 in the SQL text; results are oldest first, unlike getThreadEmails,
		// and only emails whose mark matches the flag are returned.
		return queryEmails(
				"threadId = ? and deleteTag = ? and mark = ? and account = ? and folder = "
						+ folderStr, conditionArgs, "time", false, 0, 1000);
	}

	/**
	 * Returns null when no non-deleted email with that id has a time later than pushTime;
	 * otherwise the summary holds id, subject, account, time, body and sender.
	 */
	public static MailSummary findEmailByTimeAndId(long pushTime, String id) {
		MailSummary summary = null;
		ensureOpen();
		try {
			String q = "select id,subject,account,time,body,fromaddr from t_email where time > ?  and id = ? and deleteTag = 0";
			Cursor cursor = database.rawQuery(q, new String[] {
					String.valueOf(pushTime), id });
			if (cursor.moveToFirst()) {
				while (!cursor.isAfterLast()) {
					summary = new MailSummary();
					summary.id = CursorUtils.getStringByName(cursor, "id");
					summary.subject = CursorUtils.getStringByName(cursor, "subject");
					summary.account = CursorUtils.getStringByName(cursor, "account");
					summary.time = CursorUtils.getLongByName(cursor, "time");
					summary.body = CursorUtils.getBlob(cursor, "body");
					summary.from = CursorUtils.getStringByName(cursor, "fromaddr");
					cursor.moveToNext();
				}
			}
			cursor.close();
		} finally {
		}
		return summary;
	}

	/**
	 * Returns null, not an empty list, when email is null or the email has no attachment rows;
	 * getEmailById passes that null through to mail.attachments.
	 */
	public static List getAttachments(String email) {
		List attachments = null;
		if (email != null) {
			ensureOpen();
			try {
				String q = "select * from t_attachment where email=?";
				Cursor cursor = database.rawQuery(q, new String[] { email });
				if (cursor.moveToFirst()) {
					attachments = new ArrayList();
					while (!cursor.isAfterLast()) {
						// Each attachment row is mapped onto an EmailMessage that carries the
						// owning email id.
						EmailMessage item = new EmailMessage();
						item.emailId = email;
						item.fileName = CursorUtils.getStringByName(cursor, "name");
						item.number = CursorUtils.getIntByName(cursor, "number");
						item.size = CursorUtils.getLongByName(cursor, "length");
						item.summary = CursorUtils.getStringByName(cursor, "summary");
						item.localPath = CursorUtils.getStringByName(cursor, "storage");
						item.uri = CursorUtils.getStringByName(cursor, "uri");
						attachments.add(item);
						cursor.moveToNext();
					}
				}
				cursor.close();
			} finally {
			}
		}
		return attachments;
	}

	/**
	 * Reads the full row by id whatever its deleteTag or folder, and returns null when id is null
	 * or no row exists.
	 */
	public static MailSummary getEmailById(String id) {
		MailSummary mail = null;
		if (id != null) {
			ensureOpen();
			try {
				String q = "select * from t_email where id=?";
				Cursor cursor = database.rawQuery(q, new String[] { id });
				if (cursor.moveToFirst()) {
					mail = new MailSummary();
					mail.id = CursorUtils.getStringByName(cursor, "id");
					mail.account = CursorUtils.getStringByName(cursor, "account");
					mail.subject = CursorUtils.getStringByName(cursor, "subject");
					mail.size = CursorUtils.getIntByName(cursor, "size");
					mail.status = CursorUtils.getIntByName(cursor, "status");
					mail.deleteTag = CursorUtils.getIntByName(cursor, "deletetag");
					mail.time = cursor.getLong(cursor.getColumnIndex("time"));
					mail.from = CursorUtils.getStringByName(cursor, "fromaddr");
					mail.to = CursorUtils.getStringByName(cursor, "toaddr");
					mail.cc = CursorUtils.getStringByName(cursor, "ccaddr");
					mail.bcc = CursorUtils.getStringByName(cursor, "bccaddr");
					mail.replyTo = CursorUtils.getStringByName(cursor, "replyaddr");
					mail.folder = CursorUtils.getIntByName(cursor, "folder");
					mail.sentStatus = CursorUtils.getIntByName(cursor, "sentStatus");
					mail.hasAttachment = CursorUtils.getBooleanByName(cursor, "hasattach");
					mail.mark = CursorUtils.getBooleanByName(cursor, "mark");
					mail.originalId = CursorUtils.getStringByName(cursor, "originalID");
					mail.body = CursorUtils.getBlob(cursor, "body");
					// A second query loads the attachments while the email cursor is still open;
					// the result may be null as described in getAttachments.
					mail.attachments = (ArrayList) getAttachments(mail.id);
					mail.hasContent = CursorUtils.getBooleanByName(cursor, "hascontent");
					mail.html = CursorUtils.getBooleanByName(cursor, "html");
					mail.reply = CursorUtils.getBooleanByName(cursor, "reply");
					mail.forward = CursorUtils.getBooleanByName(cursor, "forward");
					mail.smInfo = CursorUtils.getBooleanByName(cursor, "sminfo");
					mail.originalFolder = CursorUtils.getIntByName(cursor, "originalFolder");
					mail.threadId = CursorUtils.getStringByName(cursor, "threadId");
					mail.inReplyTo = CursorUtils.getStringByName(cursor, "inReplyTo");
					mail.threadCount = CursorUtils.getIntByName(cursor, "threadCount");
				}
				cursor.close();
			} finally {
			}
		}
		return mail;
	}

	/**
	 * Builds and runs the shared email list query; rows are read by position, so the indexes below
	 * must follow the order of the select list.
	 */
	private static List queryEmails(String condition, String[] args,
			String sortBy, boolean desc, int offset, int limit) {
		List list = new ArrayList();
		try {
			ensureOpen();
			// A null sort column falls back to time.
			if (sortBy == null) {
				sortBy = "time";
			}
			// condition and sortBy are inserted into the SQL text as given; only the args array is
			// bound.
			String sql = "select id,account,subject,time,fromaddr,hasAttach,status,sentstatus,folder,reply,forward,mark,sminfo,toaddr,originalFolder,threadId,inReplyTo,threadCount from t_email where "
					+ condition
					+ " order by "
					+ sortBy
					+ (desc ? " desc" : " asc");

			// SQLite reads "limit offset,count", so offset 20 with limit 10 returns rows 21 to 30
			// of the sorted result.
			sql = sql + " limit " + offset + "," + limit;
             Logger.debug(tag, sql);
			Cursor cursor = database.rawQuery(sql, args);
			// On an empty result moveToFirst fails and isAfterLast is true, so the loop adds
			// nothing and an empty list is returned.
			if (cursor != null) {
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {
					MailSummary mailSummary = new MailSummary();
					mailSummary.id = CursorUtils.getString(cursor, 0);//id
					mailSummary.account = CursorUtils.getString(cursor, 1);
					mailSummary.subject = CursorUtils.getString(cursor, 2);//subject
					mailSummary.time = CursorUtils.getLong(cursor, 3);
					mailSummary.from = CursorUtils.getString(cursor, 4);
					mailSummary.hasAttachment = CursorUtils.getBoolean(cursor, 5);//hasAttach
					mailSummary.status = CursorUtils.getInt(cursor, 6);//status
					mailSummary.sentStatus = CursorUtils.getInt(cursor, 7);//sentstatus
					mailSummary.folder = CursorUtils.getInt(cursor, 8);//folder
					// toaddr sits at index 13 of the select list even though it is read before the
					// flags at 9 to 12.
					mailSummary.to = CursorUtils.getString(cursor, 13);//toaddr
					mailSummary.reply = CursorUtils.getBoolean(cursor, 9);
					mailSummary.forward = CursorUtils.getBoolean(cursor, 10);
					mailSummary.mark = CursorUtils.getBoolean(cursor, 11);
					mailSummary.smInfo = CursorUtils.getBoolean(cursor, 12);
					mailSummary.originalFolder = CursorUtils.getInt(cursor, 14);
					mailSummary.threadId = CursorUtils.getString(cursor, 15);
					mailSummary.inReplyTo = CursorUtils.getString(cursor, 16);
					mailSummary.threadCount = CursorUtils.getInt(cursor, 17);
					list.add(mailSummary);
					cursor.moveToNext();
				}
				cursor.close();
			}
		} finally {
		}
		return list;
	}

	/**
	 * Replaces any stored copy. The old row and its attachments are deleted first, then the new
	 * email and its attachments are inserted. If the insert fails, the stored copy is kept. A null
	 * email is only logged.
	 */
	public static synchronized void saveEmail(MailSummary email) {
		if (email == null) {
			Logger.error(tag,
					"fatal error! the input email used for a new email is null.");
		} else {
			ensureOpen();
			database.beginTransaction();
			try {
				// getEmailById and deleteEmails run on the same connection, so the removal of the
				// old row joins this transaction.
				if (getEmailById(email.id) != null) {
					List<String> ids = new ArrayList<String>();
					ids.add(email.id);
					deleteEmails(ids);
				}
				if (insertEmail(email)) {
					database.setTransactionSuccessful();
				} else {
					Logger.error(tag, "saving the email failed: " + email.id);
				}
			} finally {
				// endTransaction commits only when setTransactionSuccessful ran; otherwise the
				// delete and any attachment rows already inserted are rolled back together.
				database.endTransaction();
			}
		}
	}

	/**
	 * Writes each email's status by id with one statement per email and no transaction, so a
	 * failure part-way leaves earlier rows updated; a null list does nothing.
	 */
	public static void updateEmailStatuses(List mails) {
		if (mails == null) {

		} else {
			ensureOpen();
			try {
				int N = mails.size();
				for (int i = 0; i < N; i++) {
					MailSummary m = (MailSummary) mails.get(i);
					String sql = "update t_email set status=? where id=?";
					Object[] args = new Object[] { m.status, m.id };
					database.execSQL(sql, args);
				}
			} catch (Throwable e) {
				throw e;
			} finally {

			}
		}
	}

	/**
	 * A null email or a negative status is ignored; otherwise only the status column of that id
	 * changes.
	 */
	public static void updateEmailStatus(MailSummary email, int status) {
		if (email == null || status < 0) {

		} else {
			ensureOpen();
			try {
				String sql = "update t_email set status=? where id=?";
				Object[] args = new Object[] { status, email.id };
				database.execSQL(sql, args);
			} catch (Throwable e) {
				throw e;
			} finally {

			}
		}
	}

	/**
	 * Stores new body bytes, records whether they are HTML and marks the row as having content; a
	 * null id or body is ignored and SQL errors are swallowed.
	 */
	public static void updateEmailBody(String id, byte[] body, boolean html) {
		if (id != null && body != null) {
			ensureOpen();
			try {
				String sql = "update t_email set body=?,html=?,hascontent=? where id=?";
				Object[] args = new Object[] { body, html, true, id };
				database.execSQL(sql, args);
			} catch (Exception e) {

			} finally {

			}
		}
	}

	/**
	 * Writes the received-attachment, reply and forward flags; Booleans are bound by Android as 1
	 * or 0.
	 */
	public static void updateEmailFlags(MailSummary email) {
		if (email != null) {
			ensureOpen();
			try {
				String sql = "update t_email set isRecAttach = ?, reply = ?, forward = ? where id=?";
				Object[] args = new Object[] { email.receivedAttachment,
						email.reply, email.forward, email.id };
				database.execSQL(sql, args);
			} finally {
			}
		}
	}

	/**
	 * Expects a non-null email; the mark Boolean is stored as 1 or 0, which is what the mark = 1
	 * queries compare with.
	 */
	public static void updateEmailMark(MailSummary email) {
		ensureOpen();
		String sql = "update t_email set mark = ? where id = ?";
		Object[] args = new Object[] { email.mark, email.id };
		database.execSQL(sql, args);

		Logger.info(tag,
				sql + " : currentEmail mark status :" + email.mark);
	}

	/**
	 * Sets deletetag 1 and folder 4 for each email, and copies the object's own originalFolder
	 * into the row, so callers set that field to the folder to return to before calling; a null or
	 * empty list does nothing.
	 */
	public static void moveEmailsToTrash(List<MailSummary> emails) {
		if (emails == null || emails.size() == 0) {
		} else {
			ensureOpen();
			try {
				int N = emails.size();
				for (int i = 0; i < N; i++) {
					MailSummary m = emails.get(i);
					String sqlMoveToRecycleBin = "update t_email set deletetag=?,folder = 4 ,originalFolder = ? where id=?";
					Object[] dbargsMoveToRecycleBina = new Object[] {
							Integer.valueOf(1), m.originalFolder, m.id };
					database.execSQL(sqlMoveToRecycleBin,
							dbargsMoveToRecycleBina);
				}
			} catch (Exception e) {
				throw e;
			} finally {

			}
		}
	}

	/**
	 * Reverses the move to trash: each email goes back to its originalFolder with deleteTag
	 * cleared, and the in-memory folder field is updated to match. Expects a non-null list.
	 */
	public static void moveEmailsBack(List<MailSummary> selectedMails) {
		ensureOpen();
		for (int index = 0; index < selectedMails.size(); index++) {
			MailSummary m = selectedMails.get(index);
			m.folder = m.originalFolder;
			String sqlMoveToRecycleBin = "update t_email set folder = ?,deleteTag = 0 where id = ?";
			Object[] dbargsMoveToRecycleBin = new Object[] { m.originalFolder, m.id };
			database.execSQL(sqlMoveToRecycleBin, dbargsMoveToRecycleBin);
			Logger.info(tag, sqlMoveToRecycleBin
					+ " : toFolder :" + m.originalFolder);
		}
	}

	/**
	 * Adds one contact row with its fetch time, which getLatestContact later reads; a null contact
	 * is only logged.
	 */
	public static void insertContact(Contact c) {
		if (c == null) {
			Logger.error(tag,
					"fatal error! Xcontact is null.");
		} else {
			ensureOpen();
			try {
				String sql = "insert into t_xcontacts (display_name,address,fetchTime) values (?,?,?)";
				Object[] args = new Object[] { c.displayName, c.address, c.fetchTime };
				database.execSQL(sql, args);
			} catch (Throwable e) {
				throw e;
			} finally {

			}
		}
	}

	/**
	 * Counts filter rows matching both address and type.
	 */
	public static int countFilterByAddressAndType(String address, int type) {
		ensureOpen();
		try {
			String sql = "select count(*) from t_filter where address = ? and type=?";
			String[] args = new String[] { address, String.valueOf(type) };
			Cursor cursor = database.rawQuery(sql, args);
			int count = 0;
			if (cursor != null) {
				while (cursor.moveToNext()) {
					count = cursor.getInt(0);
				}
				cursor.close();
			}
			return count;
		} finally {

		}
	}

	/**
	 * Maps every filter row of one type to a Recipient holding id, address and type; an empty
	 * result gives an empty list.
	 */
	public static List getFiltersByType(int type) {
		List f = new ArrayList();
		ensureOpen();
		try {
			String sql = "select * from t_filter where type=?";
			Cursor cursor = database.rawQuery(sql,
					new String[] { String.valueOf(type) });
			if (cursor.moveToFirst()) {
				while (!cursor.isAfterLast()) {
					Recipient item = new Recipient();
					item.id = CursorUtils.getStringByName(cursor, "id");
					item.address = CursorUtils.getStringByName(cursor, "address");
					item.type = CursorUtils.getIntByName(cursor, "type");
					f.add(item);
					cursor.moveToNext();
				}
			}
			cursor.close();
		} finally {
		}
		return f;
	}

	/**
	 * Inserts the filter with the caller's own id, which deleteFilter later matches on.
	 */
	public static void insertFilter(Recipient filter) {
		ensureOpen();
		try {
			String sql = "insert into t_filter (id,address,type) values (?,?,?)";
			Object[] args = new Object[] { filter.id, filter.address, filter.type };
			database.execSQL(sql, args);
		} finally {

		}
	}

	/**
	 * Removes the filter row with the same id; other fields of the argument are ignored.
	 */
	public static void deleteFilter(Recipient filter) {
		ensureOpen();
		try {
			String sql = "delete from t_filter where id=?";
			Object[] args = new Object[] { filter.id };
			database.execSQL(sql, args);
		} finally {

		}
	}

	/**
	 * Clears every filter row of every type.
	 */
	public static void deleteAllFilters() {
		ensureOpen();
		try {
			String sql = "delete from t_filter";
			database.execSQL(sql, new Object[0]);
		} finally {

		}
	}

	/**
	 * Clears all channel rows, which insertChannels can then refill.
	 */
	public static void deleteAllChannels() {
		ensureOpen();
		try {
			String sql = "delete from t_channel";
			database.execSQL(sql, new Object[0]);
		} finally {

		}
	}

	/**
	 * For each id the attachment rows are deleted before the email row; a null list is logged and
	 * an empty list does nothing. It opens no transaction of its own, so within saveEmail it
	 * shares that one.
	 */
	public static void deleteEmails(List ids) {
		if (ids == null) {
			Logger.error(tag,
					"fatal error! the input ids used to delete the specified mails is null.");
		} else if (ids.size() != 0) {
			ensureOpen();
			try {
				int n = ids.size();
				for (int i = 0; i < n; i++) {
					String id = (String) ids.get(i);
					String sql = "delete from t_attachment where email=?";
					Object[] args = new Object[] { id };
					database.execSQL(sql, args);
					sql = "delete from t_email where id=?";
					args = new Object[] { id };
					database.execSQL(sql, args);
				}
			} finally {

			}
		}
	}

	/**
	 * Counts by id alone, so an email in the trash still counts as existing.
	 */
	public static boolean emailExists(String id) {
		boolean exists = false;
		if (id == null) {
			Logger.error(tag,
					"fatal error! the input id used to check the mail whether exist is null.");
		} else {
			ensureOpen();
			int count = 0;
			try {
				Cursor cursor = database.rawQuery(
						"select count(*) from t_email where id = ?",
						new String[] { id });
				if (cursor != null) {
					while (cursor.moveToNext()) {
						count = cursor.getInt(0);
					}
					cursor.close();
				}
			} finally {

			}
			if (count > 0) {
				exists = true;
			}
		}
		return exists;
	}

	/**
	 * Removes every email row but leaves t_attachment untouched.
	 */
	public static void deleteAllEmails() {
		ensureOpen();
		try {
			String sql = "delete from t_email";
			database.execSQL(sql, new Object[0]);
		} finally {

		}
	}

	/**
	 * Deletes the email rows in the trash without their attachments; exceptions are swallowed.
	 */
	public static void deleteTrashedEmails() {
		ensureOpen();
		try {
			String sql = "delete from t_email where deletetag=?";
			Object[] args = new Object[] { Integer.valueOf(1) };
			database.execSQL(sql, args);
		} catch (Exception e) {

		} finally {

		}
	}

	/**
	 * Removes all accounts with no error handling, so failures reach the caller.
	 */
	public static void deleteAllAccounts() {
		ensureOpen();
		String sql = "delete from t_account";
		database.execSQL(sql, new Object[0]);
	}

	/**
	 * Returns the stored summary column, which insertEmail fills from email.preview, or null when
	 * no row matches; the cursor is closed in the finally block even on the early return.
	 */
	public static String getEmailSummary(String emailId) {
		String summary = null;
		Cursor cursor = null;
		try {
			ensureOpen();
			cursor = database.rawQuery(
					"SELECT summary FROM t_email where id = ?",
					new String[] { emailId });
			if (cursor == null || !cursor.moveToFirst() || cursor.isAfterLast()) {
				return summary;
			}
			summary = cursor.getString(0);
			return summary;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	/**
	 * Counts emails by status and deleteTag across all folders and accounts; cardNumber plays no
	 * part in the query.
	 */
	public static int countByStatusAndDeleteTag(int status, int cardNumber,
			int deleteTag) {
		ensureOpen();
		try {
			String sql = "select count(id) from t_email where status = ? and deleteTag = ? ";
			Cursor cursor = database.rawQuery(sql, new String[] {
					String.valueOf(status), String.valueOf(deleteTag) });
			int count = 0;
			if (cursor != null) {
				while (cursor.moveToNext()) {

					count = cursor.getInt(0);
				}
			}
			cursor.close();
			return count;
		} finally {

		}
	}

	/**
	 * Counts every email whose deleteTag is 1.
	 */
	public static int countTrashed() {
		ensureOpen();
		try {
			String sql = "select count(id) from t_email where deleteTag = ?";
			Cursor cursor = database.rawQuery(sql,
					new String[] { String.valueOf(1) });
			int count = 0;
			if (cursor != null) {
				while (cursor.moveToNext())
					count = cursor.getInt(0);

			}
			cursor.close();
			return count;
		} finally {

		}
	}

	/**
	 * Counts sminfo emails including those in the trash.
	 */
	public static int countSminfoEmails() {
		ensureOpen();
		try {
			String sql = "select count(id) from t_email where sminfo = 1";
			Cursor cursor = database.rawQuery(sql, new String[0]);
			int count = 0;
			if (cursor != null) {
				while (cursor.moveToNext())
					count = cursor.getInt(0);

			}
			cursor.close();
			return count;
		} finally {

		}
	}

	/**
	 * The attachment row is identified by the pair of email id and attachment number; a null
	 * argument does nothing.
	 */
	public static void updateAttachmentStorage(EmailMessage attachment) {
		if (attachment != null) {
			ensureOpen();
			try {
				String sql = "update t_attachment set storage = ? where email= ? and number = ?";
				Object[] args = new Object[] { attachment.localPath, attachment.emailId,
						Integer.valueOf(attachment.number) };
				database.execSQL(sql, args);
			} finally {

			}
		}
	}

	/**
	 * Sets the uri on every attachment row whose summary matches, across all emails; null inputs
	 * are ignored and SQL errors are swallowed.
	 */
	public static void updateAttachmentUri(String uri, String summary) {
		if (uri != null && summary != null) {
			ensureOpen();
			try {
				String sql = "update t_attachment set uri=? where summary=?";
				Object[] args = new Object[] { uri, summary };
				database.execSQL(sql, args);
			} catch (Exception e) {

			} finally {

			}
		}
	}

	/**
	 * Returns every attachment row with only name, summary and storage filled; email id and number
	 * stay unset.
	 */
	public static List getAttachmentsSummary() {
		ArrayList summaries = new ArrayList();
		ensureOpen();
		try {
			String sql = "select name,summary,storage from t_attachment";
			Cursor cursor = database.rawQuery(sql, new String[0]);
			if (cursor != null) {
				while (cursor.moveToNext()) {
					EmailMessage item = new EmailMessage();
					item.fileName = cursor.getString(0);
					item.summary = cursor.getString(1);
					item.localPath = cursor.getString(2);
					summaries.add(item);
				}
				cursor.close();
			}
		} finally {
		}
		return summaries;
	}
	

	/**
	 * Never returns null: with no contacts the new Contact keeps its default fetchTime, otherwise
	 * fetchTime is the largest stored value.
	 */
	public static Contact getLatestContact() {
		Cursor cursor = null;
		Contact contact = new Contact();
		try {
			ensureOpen();
			cursor = database.rawQuery(
					"SELECT fetchTime FROM t_xcontacts ORDER BY fetchTime DESC LIMIT 0,1",
					new String[] {});
			if (cursor == null || !cursor.moveToFirst() || cursor.isAfterLast()) {
				return contact;
			}
			contact.fetchTime = cursor.getLong(0);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return contact;
	}

	/**
	 * Inserts each FileItem as a channel row in turn; the subscribed flag is bound as 1 or 0, and
	 * a failure stops the loop with earlier rows kept.
	 */
	public static void insertChannels(List channels) {
		ensureOpen();
		try {
			int count = channels.size();
			for (int i = 0; i < count; i++) {
				FileItem item = (FileItem) channels.get(i);
				String sql = "insert into t_channel (id,name,extension,subscribe) values (?,?,?,?)";
				Object[] args = new Object[] { item.identity, item.name,
						item.extension, Boolean.valueOf(item.subscribed) };
				database.execSQL(sql, args);
			}
		} finally {

		}
	}

	/**
	 * Errors are rethrown to the caller.
	 */
	public static void insertAccount(MailAccount account) {
		ensureOpen();
		try {
			// The sixteen values below must stay in the same order as the column list; the
			// password is written as given.
			String sql = "insert into t_account (id,type,address,name,defaultSet,display,pop_login,pop_pwd,receive,rport,rssl,send,sport,sssl,status,create_time) values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
			Object[] args = new Object[] { account.id, Integer.valueOf(account.type),
					account.address, account.name, Boolean.valueOf(account.isDefault),
					account.displayName, account.login, account.password, account.receiveServer,
					Integer.valueOf(account.receivePort), Boolean.valueOf(account.receiveSsl),
					account.sendServer, Integer.valueOf(account.sendPort),
					Boolean.valueOf(account.sendSsl), Integer.valueOf(account.status), Long.valueOf(account.createTime) };
			database.execSQL(sql, args);
		} catch (Exception e) {
			throw e;
		} finally {

		}
	}

	public static ArrayList getAccounts() {
		// Empty selection means no where clause; defaultSet desc puts the default account first.
		return queryAccounts("defaultSet desc", "", new String[0]);
	}

	/**
	 * sortBy and selection are concatenated into the SQL, so sortBy must always be a valid
	 * order-by term; selectionArgs bind placeholders in selection.
	 */
	private static ArrayList queryAccounts(String sortBy,
			String selection, String... selectionArgs) {
		ensureOpen();
		ArrayList list = new ArrayList();
		try {
			String sql = "select * from t_account";
			if (TextUtils.isEmpty(selection)) {
				sql += " order by " + sortBy;
			} else {
				sql += " where " + selection + " order by " + sortBy;
			}
			Cursor cursor = database.rawQuery(sql, selectionArgs);
			if (cursor.moveToFirst()) {
				while (!cursor.isAfterLast()) {
					MailAccount info = new MailAccount();
					info.address = CursorUtils.getStringByName(cursor,
							"address");
					info.isDefault = CursorUtils.getBooleanByName(
							cursor, "defaultSet");
					info.displayName = CursorUtils.getStringByName(cursor, "display");
					info.id = CursorUtils.getStringByName(cursor, "id");
					info.name = CursorUtils.getStringByName(cursor, "name");
					info.login = CursorUtils.getStringByName(cursor,
							"pop_login");
					info.password = CursorUtils.getStringByName(cursor, "pop_pwd");
					info.receiveServer = CursorUtils.getStringByName(cursor, "receive");
					info.receivePort = CursorUtils.getIntByName(cursor, "rport");
					info.receiveSsl = CursorUtils.getBooleanByName(cursor, "rssl");
					info.sendSsl = CursorUtils.getBooleanByName(cursor, "sssl");
					info.sendServer = CursorUtils.getStringByName(cursor, "send");
					info.sendPort = CursorUtils.getIntByName(cursor, "sport");
					info.status = CursorUtils.getIntByName(cursor, "status");
					info.type = CursorUtils.getIntByName(cursor, "type");
					info.createTime = CursorUtils.getLongByName(cursor, "create_time");
					list.add(info);
					cursor.moveToNext();
				}
			}
			cursor.close();
		} finally {

		}
		return list;
	}

	/**
	 * Accounts of the own domain (as EmailAccountManager.isOwnDomainAddress) are left out, oldest first.
	 */
	public static ArrayList getExternalAccounts() {
		// The filter is a literal in the SQL text, so no arguments are bound; oldest accounts come
		// first.
		return queryAccounts("create_time asc",
				"address not like '%@corp.example%'", new String[0]);
	}

	/**
	 * Stores one attachment row keyed by its email id and number; a null item does nothing and SQL
	 * errors reach the caller.
	 */
	public static void insertAttachment(EmailMessage item) {
		if (item != null) {
			ensureOpen();
			try {
				String sql = "insert into t_attachment (email,number,name,length,summary,storage,status,uri) values (?,?,?,?,?,?,?,?)";
				Object[] args = new Object[] { item.emailId,
						Integer.valueOf(item.number), item.fileName,
						Long.valueOf(item.size), item.summary, item.localPath,
						Integer.valueOf(item.status), item.uri };
				database.execSQL(sql, args);
			} finally {

			}
		}
	}

	/**
	 * Returns true only if the email row and all its attachment rows were inserted; any exception,
	 * including one from insertAttachment, is caught and turns into false.
	 */
	public static synchronized boolean insertEmail(MailSummary email) {
		boolean result;
		if (email == null) {
			result = false;
		} else {
			ensureOpen();
			try {
				String sql = "insert into t_email (id,account,subject,fromaddr,toaddr,ccaddr,bccaddr,replyaddr,folder,size,"
						+ "status,time,hasattach,body,html,hascontent,mark,sentstatus,reply,forward,sminfo,originalID,originalFolder,threadId,"
						+ "inReplyTo,threadCount,createTime,summary) values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
				// The calendar only feeds the log line; the stored createTime comes from
				// System.currentTimeMillis.
				Calendar calendar = Calendar.getInstance(TimeZone.getDefault());
				long createTime = System.currentTimeMillis();
				Logger.info(tag,
						"CreateTime : "
								+ calendar.get(Calendar.DAY_OF_YEAR));
				// hasattach is derived rather than copied: a null or empty attachment list stores
				// false, a list with one item stores true. The preview field fills the summary
				// column.
				Object[] emailArgs = new Object[] {
						email.id,
						email.account,
						email.subject,
						email.from,
						email.to,
						email.cc,
						email.bcc,
						email.replyTo,
						Integer.valueOf(email.folder),
						Integer.valueOf(email.size),
						Integer.valueOf(email.status),
						Long.valueOf(email.time),
						Boolean.valueOf(email.attachments != null ? !email.attachments
								.isEmpty() : false), email.body,
						Boolean.valueOf(email.html),
						Boolean.valueOf(email.hasContent),
						Boolean.valueOf(email.mark),
						Integer.valueOf(email.sentStatus),
						Boolean.valueOf(email.reply),
						Boolean.valueOf(email.forward), Boolean
								.valueOf(email.smInfo), email.originalId, Integer.valueOf(email.originalFolder), email.threadId, email.inReplyTo, Integer.valueOf(email.threadCount), createTime, email.preview };
				database.execSQL(sql, emailArgs);
				if (email.attachments != null) {
					ArrayList attachments = email.attachments;
					int N = attachments.size();
					for (int i = 0; i < N; i++) {
						EmailMessage item = (EmailMessage) attachments.get(i);
						// Each attachment is stamped with the email id before insert so its row
						// points at this email.
						item.emailId = email.id;
						insertAttachment(item);
					}
				}
				result = true;
			} catch (Exception e) {
				result = false;
			} finally {

			}
		}
		return result;
	}

	/**
	 * Writes one error message row; a null message does nothing.
	 */
	public static void insertErrorMessage(DeviceProfile msg) {
		if (msg != null) {
			ensureOpen();
			try {
				String sql = "insert into t_error_msg (id, message, time, isSend, belongVer) values (?,?,?,?,?)";
				Object[] args = new Object[] { msg.id, msg.content, msg.time, msg.sent, msg.belongVersion };
				database.execSQL(sql, args);
			} finally {

			}
		}
	}

	/**
	 * A null message throws IllegalAccessError; otherwise the result is true when any row has the
	 * same id.
	 */
	public static boolean hasErrorMessage(DeviceProfile msg) {
		boolean result = false;
		if (msg == null) {
			throw new IllegalAccessError();
		} else {
			ensureOpen();
			try {
				Cursor cursor = database.rawQuery(
						"select count(*) from t_error_msg where id = ?",
						new String[] { msg.id });
				int count = 0;
				if (cursor != null) {
					while (cursor.moveToNext()) {
						count = cursor.getInt(0);
					}
					cursor.close();
				}
				result = count > 0 ? true : false;
			} finally {

			}
			return result;
		}
	}

	/**
	 * Returns at most maxNumber unsent messages in no particular order; maxNumber is concatenated
	 * into the limit clause.
	 */
	public static ArrayList getUnsentErrorMessages(int maxNumber) {
		ArrayList errors = new ArrayList();
		ensureOpen();
		try {
			Cursor cursor = database.rawQuery(
					"select * from t_error_msg where isSend = 0 limit 0,"
							+ maxNumber, null);
			if (cursor.moveToFirst()) {
				while (!cursor.isAfterLast()) {
					DeviceProfile msg = new DeviceProfile();
					msg.id = CursorUtils.getStringByName(cursor, "id");
					msg.content = CursorUtils.getStringByName(cursor, "message");
					msg.time = CursorUtils.getLongByName(cursor, "time");
					msg.sent = CursorUtils.getBooleanByName(cursor, "isSend");
					msg.belongVersion = CursorUtils.getStringByName(cursor, "belongVer");
					errors.add(msg);
					cursor.moveToNext();
				}
			}
			cursor.close();
		} finally {

		}
		return errors;
	}

	/**
	 * Stores the message's sent flag as given, so the caller sets it before calling; null throws
	 * IllegalAccessError.
	 */
	public static void updateErrorMessageSent(DeviceProfile msg) {
		if (msg == null) {
			throw new IllegalAccessError();
		} else {
			ensureOpen();
			try {
				String sql = "update t_error_msg set isSend = ? where id=?";
				Object[] args = new Object[] { msg.sent, msg.id };
				database.execSQL(sql, args);
			} finally {

			}
		}
	}

	/**
	 * Returns null when id is null, no row matches, or the body column holds nothing.
	 */
	public static byte[] getEmailBody(String id) {
		byte[] buffer = null;
		if (id != null) {
			ensureOpen();
			try {
				String sql = "select body from t_email where id=?";
				Cursor cursor = database.rawQuery(sql, new String[] { id });
				if (cursor.moveToFirst()) {
					buffer = CursorUtils.getBlob(cursor, "body");
				}
				cursor.close();
			} finally {

			}
		}
		return buffer;
	}

	/**
	 * Must run before any query, because ensureOpen builds its helper from the context stored
	 * here.
	 */
	public static void init(Context context) {
		AppContextHolder.context = context;
		helper = new MailDatabaseHelper(context);
	}

	/**
	 * Closes the shared connection if it was ever opened.
	 */
	private static void closeDatabase() {
		if (database != null) {
			database.close();
		}
	}

	/**
	 * Closes connection and helper and sets needsOpen, so the next database call reopens; does
	 * nothing before init has set a helper.
	 */
	public static synchronized void close() {
		if (helper != null) {
			closeDatabase();
			helper.close();
			needsOpen = true;
		}
	}

	/**
	 * Synchronized so two threads cannot both open at once; each reopen builds a new helper and
	 * logs the schema version.
	 */
	private static synchronized void ensureOpen() {
		if (needsOpen) {
			helper = new MailDatabaseHelper(context);
			database = helper.getWritableDatabase();
			needsOpen = false;
			int dbVer = database.getVersion();
			Logger.info(tag, "Current DB Ver:" + dbVer);
		}
	}

	/**
	 * Lists status-0 emails from every folder, including ones in the trash, sorted and paged as
	 * asked.
	 */
	public static synchronized List getPendingEmails(String sortBy,
			boolean desc, int offset, int limit) {
		return queryEmails("status = 0", new String[0], sortBy, desc, offset,
				limit);
	}
}
