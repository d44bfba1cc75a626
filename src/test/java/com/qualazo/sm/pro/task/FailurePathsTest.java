/*
 * Drives failure paths against the test server: an uncaught crash on a thread, and two sends that
 * fail. The crash test checks that the report is stored in EmailDao, that a restart alarm is set,
 * and that the stored report is later uploaded and no longer counted as unsent. The send tests go
 * through send(), which runs SendMailTask as the compose screen does. send() checks that no
 * callback fires and that notification 2 carries the failure title and opens act_message_edit,
 * then returns the notification text. That text and the mail's stored folder tell a refused send
 * (folder 1) from one kept as a draft (folder 3).
 */
package com.qualazo.sm.pro.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import com.qualazo.sm.pro.BgRig;
import com.qualazo.sm.pro.R;
import com.qualazo.sm.pro.TestServer;
import com.qualazo.sm.pro.database2.AppUtil;
import com.qualazo.sm.pro.database2.EmailDao;
import com.qualazo.sm.pro.mail.task.AccountManager;
import com.qualazo.sm.pro.mail.task.MailManager;
import com.qualazo.sm.pro.model.DeviceProfile;
import com.qualazo.sm.pro.model.EmailMessage;
import com.qualazo.sm.pro.model.LoginInfo;
import com.qualazo.sm.pro.model.MailSummary;
import com.qualazo.sm.pro.stub.MailServerStandIn;
import com.qualazo.sm.pro.util.HandlerRegistry;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.util.ReflectionHelpers;

/** Error paths: a crash is stored, the app set to restart, and the report uploaded later; a send that fails. */
@RunWith(RobolectricTestRunner.class)
public class FailurePathsTest {
	private final Context app = RuntimeEnvironment.getApplication();
	private MailServerStandIn server;

	@Before
	public void setUp() throws Exception {
		server = TestServer.start();
		server.addUser("alice", "secret1");
		ShadowStatFs.registerStats(Environment.getDataDirectory(), 100000, 100000, 100000);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	@After
	public void tearDown() {
		server.stop();
		EmailDao.close();
	}

	@Test
	public void crashIsSavedTheAppSetToRestartAndTheReportUploaded() throws Exception {
		// a thread dies: the handler ShangMail set at onCreate takes it; its System.exit is refused (pom: java.security.manager=allow)
		final int[] exit = { -1 };
		BgRig.crashThread(exit, "inbox table is gone");
		// exit starts at -1, so reading 2 shows the crash handler asked for exit status 2; an
		// untouched value fails here.
		assertEquals(2, exit[0]);
		List stored = EmailDao.getUnsentErrorMessages(5);
		assertEquals(1, stored.size());
		assertTrue(((DeviceProfile) stored.get(0)).content.contains("inbox table is gone"));
		// The restart is checked as an AlarmManager.RTC alarm registered for act_list_inbox.
		assertEquals(AlarmManager.RTC, BgRig.alarm("act_list_inbox").type);

		// sendErrorReport is invoked by name through ReflectionHelpers.
		ReflectionHelpers.callStaticMethod(AppUtil.class, "sendErrorReport");
		assertEquals(1, server.state().errorReports.size());
		// Entry 4 of the uploaded report holds the crash text, and afterwards nothing is left
		// unsent.
		assertTrue(server.state().errorReports.get(0)[4].contains("inbox table is gone"));
		assertTrue(EmailDao.getUnsentErrorMessages(5).isEmpty());
	}

	/**
	 * Builds the mail without storing it, so any folder later found for local-1 was set by the
	 * send under test.
	 */
	private MailSummary mail(EmailMessage attachment) throws Exception {
		MailSummary mail = new MailSummary();
		mail.id = "local-1";
		mail.account = "alice@corp.example";
		mail.from = "alice@corp.example";
		mail.to = "bob@example.com";
		mail.subject = "Fwd: plans";
		mail.body = "see attached".getBytes("UTF-8");
		mail.time = System.currentTimeMillis();
		mail.attachments.add(attachment);
		return mail;
	}

	/** Sends through the task as the compose screen does; the screens' handler and the notice are returned. */
	private String send(MailSummary mail, List<String> otherList) throws Exception {
		Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
		// Records the action and mail id carried by each message to OtherMessageList; the handler
		// is unregistered right after the task so it does not outlive this send.
		HandlerRegistry.register("OtherMessageList", new Handler(Looper.getMainLooper(), m -> otherList
				.add(m.getData().getString("com.qualazo.sm.pro.action.MAIL_EXPIRE") + " " + m.getData()
						.getString("shangmail.intent.extra.EMAIL_ID"))));
		List<Object> events = new ArrayList<Object>();
		// Callback ids are collected in events, which must stay empty because a failed send never
		// reaches the callback.
		LocalMailTasksTest.run(new SendMailTask((id, data) -> events.add(id), screen), mail);
		HandlerRegistry.unregister("OtherMessageList");
		assertTrue(events.isEmpty());
		Notification n = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
				.getNotification(2);
		assertEquals(app.getString(R.string.email_send_fail), n.extras.getCharSequence(Notification.EXTRA_TITLE));
		assertEquals("act_message_edit", shadowOf(n.contentIntent).getSavedIntent().getAction());
		return n.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
	}

	@Test
	public void mailTheServerRefusesIsMarkedFailed() throws Exception {
		LoginInfo info = new LoginInfo();
		info.username = "alice";
		info.password = "secret1";
		AccountManager.login(info);
		// a forward of an attachment the server no longer has: refused with 411
		EmailMessage gone = new EmailMessage();
		gone.fileName = "plans.txt";
		// The summary names an attachment the server does not hold, and there is no localPath or
		// data to send in its place.
		gone.summary = "no-such-attachment";
		List<String> otherList = new ArrayList<String>();

		String text = send(mail(gone), otherList);
		assertEquals(app.getString(R.string.email_send_fail_please_retry), text);
		// Folder 1 marks the refused mail as failed, and one SEND_MAIL_FAILED message for local-1
		// reaches the OtherMessageList handler.
		assertEquals(1, MailManager.getMail("local-1").folder);
		assertEquals("[com.qualazo.sm.pro.action.SEND_MAIL_FAILED local-1]", otherList.toString());
		assertTrue(server.state().sent.isEmpty());
	}

	@Test
	public void mailWhoseAttachmentCannotBeReadIsKeptAsDraft() throws Exception {
		File file = new File(app.getCacheDir(), "plans.txt");
		// The file exists and is empty; the storage state is then set to removed, which this test
		// expects to make the attachment unreadable.
		assertTrue(file.createNewFile());
		EmailMessage attachment = new EmailMessage();
		attachment.fileName = "plans.txt";
		attachment.localPath = file.getPath();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);

		String text = send(mail(attachment), new ArrayList<String>());
		assertEquals(app.getString(R.string.email_send_fail_and_save_as_draft), text);
		// Folder 3 keeps the mail as a draft, unlike folder 1 for the refused send.
		assertEquals(3, MailManager.getMail("local-1").folder);
		assertTrue(server.state().sent.isEmpty());
	}
}
