package com.qualazo.sm.pro.android.activity;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;

import com.qualazo.sm.pro.TestServer;
import com.qualazo.sm.pro.android.adapter.RecipientAdapter;
import com.qualazo.sm.pro.database2.EmailDao;
import com.qualazo.sm.pro.mail.task.AccountManager;
import com.qualazo.sm.pro.mail.task.EmailAccountManager;
import com.qualazo.sm.pro.mail.task.MailManager;
import com.qualazo.sm.pro.model.EmailMessage;
import com.qualazo.sm.pro.model.LoginInfo;
import com.qualazo.sm.pro.model.MailSummary;
import com.qualazo.sm.pro.stub.MailServerStandIn;
import com.qualazo.sm.pro.util.AttachmentUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;

/** Test rig of the compose and read screens: the stand-in with users alice and bobby, alice logged in. */
final class ComposeRig {
	static final String ALICE = "alice@corp.example", BOBBY = "bobby@corp.example";
	/**
	 * Content of the attached notes.txt, 22 bytes in UTF-8, so its size and text can be checked
	 * after download.
	 */
	static final String NOTES = "minutes of the meeting";

	private ComposeRig() {
	}

	/** The phone's contacts (old and new providers): all of them, or those starting with the typed text. */
	public static class PhoneContacts extends ContentProvider {
		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor c = new MatrixCursor(projection);
			// Ignores the selection and uses only the first argument, with "%" removed and
			// lower-cased. "Bo%" becomes "bo" and matches Bobby only; no arguments becomes "",
			// which matches both contacts.
			String typed = args == null ? "" : args[0].replace("%", "").toLowerCase();
			if ("bobby".startsWith(typed)) {
				// Rows have three values (id, name, address), so the caller's projection must name
				// three columns in that order.
				c.addRow(new Object[] { 7, "Bobby", BOBBY });
			}
			if ("carol".startsWith(typed)) {
				c.addRow(new Object[] { 8, "Carol", "carol@example.net" });
			}
			return c;
		}

		public boolean onCreate() { return true; }
		public String getType(Uri uri) { return null; }
		public Uri insert(Uri uri, ContentValues v) { return null; }
		public int delete(Uri uri, String s, String[] a) { return 0; }
		public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
	}

	static MailServerStandIn start() throws Exception {
		EmailDao.close(); // reopened on this test's files
		// A fresh list so no attachment cached by an earlier test is found.
		AttachmentUtils.emailCache = new ArrayList();
		((Set<?>) ReflectionHelpers.getStaticField(AttachmentUtils.class, "imagesAllowed")).clear();
		MailServerStandIn server = TestServer.start();
		server.addUser("alice", "secret1");
		server.addUser("bobby", "secret2");
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Registers free space for both the data and external storage directories, so storage
		// checks see room.
		ShadowStatFs.registerStats(Environment.getDataDirectory(), 100000, 100000, 100000);
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
		ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
		shadowOf(cm).setActiveNetworkInfo(wifi);
		// Drops the cached adapter so the next one is built against this test's contacts.
		ReflectionHelpers.setStaticField(RecipientAdapter.class, "instance", null);
		// Registered under both authorities, so queries through either contacts API reach
		// PhoneContacts.
		Robolectric.setupContentProvider(PhoneContacts.class, "contacts");
		Robolectric.setupContentProvider(PhoneContacts.class, "com.android.contacts");
		MessageEdit.draftSaved = false;
		login("alice", "secret1");
		return server;
	}

	/**
	 * Refreshes the accounts after each login, since mailWithAttachment switches users twice.
	 */
	static void login(String name, String password) throws Exception {
		LoginInfo info = new LoginInfo();
		info.username = name;
		info.password = password;
		AccountManager.login(info);
		EmailAccountManager.clearCache();
		EmailAccountManager.refreshAccounts();
	}

	/** Fetches the mail waiting on the server into the local inbox, as a mail check does. */
	static List<MailSummary> fetchInbox() throws Exception {
		List<MailSummary> mails = new ArrayList<>();
		// fetchMessages yields ids; each is looked up to get the full summary.
		for (Object id : MailManager.fetchMessages()) {
			mails.add(MailManager.getMailById((String) id));
		}
		return mails;
	}

	/** Bobby sends alice a mail with the text file notes.txt attached; alice fetches it. */
	static MailSummary mailWithAttachment(String subject) throws Exception {
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "notes.txt");
		try (FileOutputStream out = new FileOutputStream(file)) {
			out.write(NOTES.getBytes("UTF-8"));
		}
		EmailMessage attachment = new EmailMessage();
		attachment.fileName = "notes.txt";
		attachment.localPath = file.getPath();
		// The size is read from the file just written: 22 bytes.
		attachment.size = file.length();
		MailSummary mail = new MailSummary();
		mail.id = "out-" + subject;
		mail.account = BOBBY;
		mail.from = BOBBY;
		mail.to = ALICE;
		mail.subject = subject;
		mail.body = "see notes".getBytes("UTF-8");
		mail.time = System.currentTimeMillis();
		mail.attachments.add(attachment);
		// The mail is sent as bobby, then alice logs back in and fetches it. The first fetched
		// mail is returned, so the inbox must hold nothing else waiting.
		login("bobby", "secret2");
		MailManager.sendMail(mail);
		login("alice", "secret1");
		return fetchInbox().get(0);
	}

	/** Runs the main looper until the condition holds (background tasks post their results). */
	static void await(BooleanSupplier condition) throws InterruptedException {
		// 500 tries 20 ms apart, about 10 seconds, before failing. The looper is idled before each
		// check so posted results are seen.
		for (int i = 0; i < 500; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			Thread.sleep(20);
		}
		throw new AssertionError("timed out");
	}
}
