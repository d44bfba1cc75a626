package com.qualazo.sm.pro.android.activity;

import static com.qualazo.sm.pro.android.activity.ListRig.confirm;
import static com.qualazo.sm.pro.android.activity.ListRig.list;
import static com.qualazo.sm.pro.android.activity.ListRig.subjects;
import static com.qualazo.sm.pro.android.activity.ListRig.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;

import com.qualazo.sm.pro.R;
import com.qualazo.sm.pro.mail.task.MailManager;
import com.qualazo.sm.pro.stub.MailState;
import com.qualazo.sm.pro.util.HandlerRegistry;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The inbox menu items that reach the server or the app itself. */
@RunWith(RobolectricTestRunner.class)
public class MessageListMenuTest {
	private ListRig rig;

	@Before
	public void setUp() throws Exception {
		rig = new ListRig();
	}

	@After
	public void tearDown() {
		rig.stop();
	}

	@Test
	public void checkMailBringsTheServersNewMailIntoTheInbox() {
		MessageList inbox = list("act_list_inbox");
		// The mail is addressed to ListRig.ME, and the lookup below reads it from user alice, so
		// the test relies on the two being the same mailbox.
		rig.server.receive("bob@example.com", ListRig.ME, "Hello", "how are you");
		shadowOf(inbox).clickMenuItem(R.id.msglist_inbox_check_mail);
		waitFor(() -> subjects(inbox.getListAdapter()).contains("Hello"));
		// The first and only mail on the server for alice; its id must now find a stored mail with
		// the same subject.
		MailState.Mail sent = rig.server.user("alice").mails.values().iterator().next();
		assertEquals("Hello", MailManager.getMail(sent.id).subject);
		waitFor(() -> sent.deleted); // taken off the server's inbox list

		// A second check finds nothing new, and the test expects the no_message toast as its only
		// sign.
		shadowOf(inbox).clickMenuItem(R.id.msglist_inbox_check_mail);
		waitFor(() -> inbox.getString(R.string.no_message).equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void versionCheckOffersTheServersNewVersion() {
		MessageList inbox = list("act_list_inbox");
		// With no newer client set on the server, the check only reports through the
		// check_version_msg toast.
		shadowOf(inbox).clickMenuItem(R.id.msglist_inbox_checkversion);
		waitFor(() -> inbox.getString(R.string.check_version_msg).equals(ShadowToast.getTextOfLatestToast()));

		// A higher latest version plus a download URL makes the next check show a confirmation
		// dialog instead of a toast.
		rig.server.state().latestClient = "9.9";
		rig.server.state().clientUrl = "http://127.0.0.1/client.apk";
		shadowOf(inbox).clickMenuItem(R.id.msglist_inbox_checkversion);
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		confirm();
		Intent download = shadowOf(inbox).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, download.getAction());
		assertEquals("http://127.0.0.1/client.apk", download.getDataString());
	}

	@Test
	public void startupsUpgradeMessageChecksTheVersionSilently() {
		MessageList inbox = list("act_list_inbox");
		// Sends the version_upgrade message straight to the handler registered as MessageList,
		// with no menu click involved.
		HandlerRegistry.getHandler("MessageList").sendEmptyMessage(R.string.version_upgrade); // as StartupThread
		waitFor(() -> inbox.versionCheckResult != null);
		// The result is stored on versionCheckResult, but with no newer version no toast is shown
		// at all.
		assertFalse(inbox.versionCheckResult.hasNewVersion());
		assertNull(ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void anUpdateShowsItsNoticeInTheNextInboxOnce() {
		// Broadcasting ACTION_PACKAGE_REPLACED and idling the main looper lets the update be
		// recorded before any list opens.
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REPLACED));
		shadowOf(Looper.getMainLooper()).idle();
		MessageList inbox = list("act_list_inbox");
		AlertDialog notice = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(notice.isShowing());
		assertEquals(inbox.getString(R.string.updateContent), shadowOf(notice).getMessage());
		// Opening a second inbox must not raise another dialog: the latest dialog is still the
		// same instance.
		list("act_list_inbox");
		assertSame(notice, ShadowDialog.getLatestDialog());
	}

	@Test
	@Config(shadows = ShadowShangMail.class)
	public void quitComesBackToTheListAndEndsTheApp() {
		// Built directly rather than through ListRig.list so the controller is kept for delivering
		// newIntent later.
		ActivityController<MessageList> c = Robolectric.buildActivity(MessageList.class, new Intent("act_list_inbox")).setup();
		MessageList inbox = c.get();
		// mailAdapter being set shows the list has finished loading before the menu is used.
		waitFor(() -> inbox.mailAdapter != null);
		shadowOf(inbox).clickMenuItem(R.id.msglist_inbox_quit);
		confirm();
		Intent again = shadowOf(inbox).getNextStartedActivity();
		assertEquals(MessageList.class.getName(), again.getComponent().getClassName());
		// Quitting relaunches MessageList with EXIT_APP set to 1. Delivering that intent to the
		// same activity through newIntent is what ends the app and finishes the activity.
		assertEquals(1, again.getIntExtra("EXIT_APP", 0));
		// Reset just before delivery so only the newIntent handling can set the flag.
		ShadowShangMail.exited = false;
		c.newIntent(again);
		assertTrue(ShadowShangMail.exited);
		assertTrue(inbox.isFinishing());
	}
}
