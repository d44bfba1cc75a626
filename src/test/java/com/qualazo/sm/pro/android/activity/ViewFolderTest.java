/*
 * Checks the folder overview, built on ListRig's seeded mail and server. Each row joins a folder
 * name and its counts with a non-breaking space, a row click opens that folder's list, and the
 * check-mail menu stores new mail and hides the progress bar when done. The last test lets the
 * mail list arrive, then drops the network before the mails load. It expects the spinner gone and
 * nothing stored, then restores the same network and checks again.
 */
package com.qualazo.sm.pro.android.activity;

import static com.qualazo.sm.pro.android.activity.ListRig.mail;
import static com.qualazo.sm.pro.android.activity.ListRig.open;
import static com.qualazo.sm.pro.android.activity.ListRig.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.view.View;
import android.widget.TextView;

import com.qualazo.sm.pro.R;
import com.qualazo.sm.pro.mail.task.MailManager;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** The folder overview: counts, opening a folder, checking mail. */
@RunWith(RobolectricTestRunner.class)
public class ViewFolderTest {
	private ListRig rig;

	@Before
	public void setUp() throws Exception {
		rig = new ListRig();
	}

	@After
	public void tearDown() {
		rig.stop();
	}

	/**
	 * Builds the row view for the given position and concatenates its description text with its
	 * count text.
	 */
	private static String count(ViewFolder folders, int row) {
		View v = folders.getListAdapter().getView(row, null, folders.getListView());
		return ((TextView) v.findViewById(R.id.view_folder_desc)).getText() + ((TextView) v.findViewById(R.id.view_folder_mail_count)).getText().toString();
	}

	@Test
	public void theRowsCountTheMailAndOpenTheirFolder() {
		mail("1", 0, 0, "a");
		mail("2", 0, 0, "b");
		mail("3", 0, 1, "c");
		mail("4", 3, 0, "draft");
		mail("5", 1, 0, "out");
		MailManager.moveMailsToTrash(Arrays.asList(mail("6", 0, 1, "gone")));
		ViewFolder folders = open(ViewFolder.class, new Intent("act_viewfolder"));
		// Mails 1 and 2, both created with 0, 0, give the 2 in the Unread row and the first number
		// in the Inbox row; the inbox's 3 counts mails 1 to 3, since mail 6 was moved to the
		// trash.
		assertEquals("Unread\u00a0(2)", count(folders, 0));
		assertEquals("Inbox\u00a0(2 /3)", count(folders, 1));
		assertEquals("Drafts\u00a0(1)", count(folders, 2));
		assertEquals("Outbox\u00a0(1)", count(folders, 3));
		assertEquals("Sent\u00a0(0)", count(folders, 4));

		folders.getListView().performItemClick(null, 1, 1);
		Intent inbox = shadowOf(folders).getNextStartedActivity();
		assertEquals("act_list_inbox", inbox.getAction());
		// Position 5 lies past the five counted rows and opens the trash list.
		folders.getListView().performItemClick(null, 5, 5);
		assertEquals("act_list_trash", shadowOf(folders).getNextStartedActivity().getAction());
	}

	@Test
	public void checkMailFromTheOverviewStoresTheNewMail() {
		ViewFolder folders = open(ViewFolder.class, new Intent("act_viewfolder"));
		rig.server.receive("bob@example.com", ListRig.ME, "News", "hello");
		shadowOf(folders).clickMenuItem(R.id.view_folder_check_mail);
		waitFor(() -> folders.progressBar.getVisibility() == View.GONE && MailManager.getMailCountByState(0, 0) == 1);
		assertEquals("Inbox\u00a0(1 /1)", count(folders, 1));
	}

	@Test
	public void checkCutOffByTheNetworkHidesTheSpinnerAndCheckingAgainOnlineFetchesTheMail() throws Exception {
		ViewFolder folders = open(ViewFolder.class, new Intent("act_viewfolder"));
		ConnectivityManager cm = (ConnectivityManager) folders.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifi = cm.getActiveNetworkInfo();
		rig.server.receive("bob@example.com", ListRig.ME, "News", "hello");
		shadowOf(folders).clickMenuItem(R.id.view_folder_check_mail);
		// the mail list has come back; the network drops before the mail is loaded
		((AsyncTask<?, ?, ?>) ReflectionHelpers.getField(folders, "checkMailTask")).get(15, TimeUnit.SECONDS);
		shadowOf(cm).setActiveNetworkInfo(null);
		waitFor(() -> folders.progressBar.getVisibility() == View.GONE);
		assertEquals(0, MailManager.getMailCountByState(0, 0));

		// Restoring the NetworkInfo saved before the drop lets the second check fetch the mail
		// that is still waiting.
		shadowOf(cm).setActiveNetworkInfo(wifi);
		shadowOf(folders).clickMenuItem(R.id.view_folder_check_mail);
		waitFor(() -> folders.progressBar.getVisibility() == View.GONE && MailManager.getMailCountByState(0, 0) == 1);
	}
}
