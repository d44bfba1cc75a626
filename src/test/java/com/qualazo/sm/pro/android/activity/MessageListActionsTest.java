/*
 * Tests what the list screens do to stored mail. ListRig seeds the local store and opens
 * MessageList screens by action, then the tests drive the context menu, the selection bar, the
 * sort dialog and folder menus. They wait on the stored mail's folder and status. Folders follow
 * ListRig.mail's numbering, trash is folder 4, status 1 means read, and a mail deleted from the
 * trash is gone from the store. Each test gets a fresh rig, stopped afterwards.
 */
package com.qualazo.sm.pro.android.activity;

import static com.qualazo.sm.pro.android.activity.ListRig.confirm;
import static com.qualazo.sm.pro.android.activity.ListRig.contextItem;
import static com.qualazo.sm.pro.android.activity.ListRig.list;
import static com.qualazo.sm.pro.android.activity.ListRig.mail;
import static com.qualazo.sm.pro.android.activity.ListRig.position;
import static com.qualazo.sm.pro.android.activity.ListRig.row;
import static com.qualazo.sm.pro.android.activity.ListRig.stored;
import static com.qualazo.sm.pro.android.activity.ListRig.subjects;
import static com.qualazo.sm.pro.android.activity.ListRig.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import com.qualazo.sm.pro.R;
import com.qualazo.sm.pro.model.MailSummary;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** What the context menu, the selection bar and the folder menus do to the stored mail. */
@RunWith(RobolectricTestRunner.class)
public class MessageListActionsTest {
	private ListRig rig;

	@Before
	public void setUp() throws Exception {
		// A new rig per test gives a new server, database and login.
		rig = new ListRig();
	}

	@After
	public void tearDown() {
		rig.stop();
	}

	@Test
	public void theContextMenuMarksTrashesRestoresAndDeletes() {
		mail("1", 0, 0, "one");
		mail("2", 0, 0, "two");
		MessageList inbox = list("act_list_inbox");
		// Row 0 is mail "1" because smaller ids are newer in ListRig.mail and the list shows
		// newest first.
		contextItem(inbox, 0, R.string.email_mark_read);
		waitFor(() -> stored("1").status == 1);
		contextItem(inbox, 0, R.string.email_mark_unread);
		waitFor(() -> stored("1").status == 0);

		contextItem(inbox, 0, R.string.context_menu_delete);
		confirm();
		// Deleting from the inbox moves the mail to the trash, folder 4.
		waitFor(() -> stored("1").folder == 4);
		assertEquals(Arrays.asList("two"), subjects(inbox.getListAdapter()));

		MessageList trash = list("act_list_trash");
		assertEquals(Arrays.asList("one"), subjects(trash.getListAdapter()));
		contextItem(trash, 0, R.string.longClick_move_to_folder);
		// Moving out of the trash puts the mail back in the inbox, and the inbox list shows it
		// again.
		waitFor(() -> stored("1").folder == 0 && position(inbox, "one") >= 0);
		contextItem(inbox, position(inbox, "two"), R.string.context_menu_delete);
		confirm();
		waitFor(() -> stored("2").folder == 4);
		trash = list("act_list_trash");
		contextItem(trash, 0, R.string.context_menu_delete);
		confirm();
		// Deleting in the trash removes the mail from the store, so the lookup returns null.
		waitFor(() -> stored("2") == null);
		assertEquals(0, trash.getListAdapter().getCount());
	}

	@Test
	public void theContextMenuPutsTheSenderOnTheServersBlackList() {
		mail("1", 0, 0, "spam");
		MessageList inbox = list("act_list_inbox");
		contextItem(inbox, 0, R.string.context_menu_addsendertoblack);
		confirm();
		waitFor(() -> inbox.getString(R.string.add_filter_success).equals(ShadowToast.getTextOfLatestToast()));
		// The server's filters for alice must hold the sender that ListRig.mail sets.
		assertTrue(rig.server.user("alice").filters.values().stream().anyMatch(f -> "bob@example.com".equals(f.get("address"))));
	}

	@Test
	public void theSelectionBarMarksStarsAndDeletesTheCheckedMail() {
		mail("1", 0, 0, "one");
		mail("2", 0, 0, "two");
		mail("3", 0, 0, "three");
		MessageList inbox = list("act_list_inbox");
		View bar = inbox.findViewById(R.id.message_oper_bar);
		// The bar stays hidden until a row is checked.
		assertEquals(View.GONE, bar.getVisibility());
		row(inbox, 0).findViewById(R.id.message_item_check).performClick();
		row(inbox, 1).findViewById(R.id.message_item_check).performClick();
		assertEquals(View.VISIBLE, bar.getVisibility());
		inbox.findViewById(R.id.list_button_haveread).performClick();
		waitFor(() -> stored("1").status == 1 && stored("2").status == 1);
		assertEquals(0, stored("3").status);

		// Clicking the star area sets the mail's mark.
		row(inbox, 2).findViewById(R.id.check_mark_layout).performClick();
		waitFor(() -> stored("3").mark);

		inbox.findViewById(R.id.list_button_cancel_select).performClick(); // select all
		inbox.findViewById(R.id.list_button_delete).performClick();
		confirm();
		waitFor(() -> inbox.getListAdapter().getCount() == 0);
		// "three" was in the selection, so it went to the trash.
		assertEquals(4, stored("3").folder);

		MessageList trash = list("act_list_trash");
		row(trash, position(trash, "one")).findViewById(R.id.message_item_check).performClick();
		// In the trash this button restores rather than marking read.
		trash.findViewById(R.id.list_button_haveread).performClick(); // restore
		waitFor(() -> stored("1").folder == 0);
		row(trash, position(trash, "two")).findViewById(R.id.message_item_check).performClick();
		trash.findViewById(R.id.list_button_delete).performClick();
		confirm();
		waitFor(() -> stored("2") == null);
	}

	@Test
	public void theSortDialogReordersTheList() {
		mail("1", 0, 0, "banana");
		mail("2", 0, 0, "cherry");
		mail("3", 0, 0, "apple");
		MessageList inbox = list("act_list_inbox");
		shadowOf(inbox).clickMenuItem(R.id.msglist_inbox_sort);
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		shadowOf(dialog.getListView()).performItemClick(1); // by subject
		confirm();
		// Sorting by subject gives reverse alphabetical order: cherry, banana, apple.
		assertEquals(Arrays.asList("cherry", "banana", "apple"), subjects(inbox.getListAdapter()));
	}

	@Test
	public void markAllReadEmptiesTheUnreadBoxAndEmptyTrashClearsTheTrash() {
		mail("1", 0, 0, "one");
		mail("2", 0, 0, "two");
		MessageList unread = list("act_list_unread");
		shadowOf(unread).clickMenuItem(R.id.msglist_unreadbox_mrakallread);
		waitFor(() -> stored("1").status == 1 && stored("2").status == 1);
		// Once every mail is read, the unread list is empty.
		assertEquals(0, unread.getListAdapter().getCount());

		MessageList inbox = list("act_list_inbox");
		contextItem(inbox, 0, R.string.context_menu_delete);
		confirm();
		waitFor(() -> stored("1").folder == 4);
		MessageList trash = list("act_list_trash");
		shadowOf(trash).clickMenuItem(R.id.msglist_trashbox_clear);
		confirm();
		waitFor(() -> stored("1") == null);
		assertEquals(0, trash.getListAdapter().getCount());
		// Emptying the trash removes only trash mail; mail "2" is still in the inbox.
		assertTrue(stored("2") != null);
	}

	@Test
	public void theUnreadBoxStillReloadsNewMailAfterMarkAllRead() {
		mail("1", 0, 0, "one");
		MessageList unread = list("act_list_unread");
		shadowOf(unread).clickMenuItem(R.id.msglist_unreadbox_mrakallread);
		waitFor(() -> stored("1").status == 1);
		mail("2", 0, 0, "two");
		// Reloads directly; only the new unread mail should be listed.
		unread.reloadMailList();
		assertEquals(1, unread.mailList.size());
		assertEquals("two", ((MailSummary) unread.mailList.get(0)).subject);
	}

	/** The activity the list started last: its action, a true boolean extra and the mail it carries. */
	private static void started(MessageList list, String action, String flag, String id) {
		// Consumes the started intent, so each call checks the start that followed the one before.
		Intent intent = shadowOf(list).getNextStartedActivity();
		assertEquals(action, intent.getAction());
		assertTrue(intent.getBooleanExtra(flag, false));
		assertEquals(id, ((MailSummary) intent.getSerializableExtra("Email")).id);
	}

	@Test
	public void theContextMenuOpensTheViewerAndTheEditor() {
		mail("1", 0, 0, "one");
		mail("2", 3, 1, "draft");
		mail("3", 2, 1, "sent");
		MessageList inbox = list("act_list_inbox");
		contextItem(inbox, 0, R.string.context_menu_open);
		Intent open = shadowOf(inbox).getNextStartedActivity();
		// The action and the mail id are compared as one string.
		assertEquals("act_message_view 1", open.getAction() + " " + open.getStringExtra("id"));
		contextItem(inbox, 0, R.string.context_menu_reply);
		started(inbox, "act_message_allreply", "reply", "1");
		waitFor(() -> stored("1").status == 1); // replying marks the mail read
		contextItem(inbox, 0, R.string.context_menu_replyall);
		started(inbox, "act_message_allreply", "forwardall", "1");
		contextItem(inbox, 0, R.string.context_menu_forward);
		started(inbox, "act_message_forward", "forward", "1");

		MessageList drafts = list("act_list_draft");
		contextItem(drafts, 0, R.string.email_edit);
		started(drafts, "act_message_edit", "edit", "2");
		MessageList sent = list("act_list_sent");
		contextItem(sent, 0, R.string.sent_again);
		started(sent, "act_message_edit", "edit", "3");
	}

	@Test
	public void theContextMenuSendsADraftAndResendsAnOutboxMail() {
		mail("1", 3, 1, "draft");
		mail("2", 1, 1, "queued");
		contextItem(list("act_list_draft"), 0, R.string.longClick_sendMail);
		contextItem(list("act_list_outbox"), 0, R.string.email_resend);
		// Both sends go out asynchronously; both mails end up in folder 2, sent.
		waitFor(() -> rig.server.state().sent.size() == 2 && stored("1").folder == 2 && stored("2").folder == 2);
		// The draft is sent before the outbox mail.
		assertEquals("draft queued", rig.server.state().sent.get(0).subject + " " + rig.server.state().sent.get(1).subject);
	}

	@Test
	public void drawingARowNearTheEndLoadsTheNextPage() {
		for (int i = 1; i <= 60; i++) {
			mail("" + i, 0, 0, "m" + i);
		}
		MessageList inbox = list("act_list_inbox");
		// Only the first page of 50 of the 60 mails is loaded.
		assertEquals(50, inbox.getListAdapter().getCount());
		row(inbox, 30); // 20 rows from the end
		// Drawing that row loads the remaining 10.
		waitFor(() -> inbox.getListAdapter().getCount() == 60);
		// m60 is the oldest mail, so it ends up last.
		assertEquals("m60", subjects(inbox.getListAdapter()).get(59));
	}
}
