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
import android.view.View;

import com.qualazo.sm.pro.R;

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
		contextItem(inbox, 0, R.string.email_mark_read);
		waitFor(() -> stored("1").status == 1);
		contextItem(inbox, 0, R.string.email_mark_unread);
		waitFor(() -> stored("1").status == 0);

		contextItem(inbox, 0, R.string.context_menu_delete);
		confirm();
		waitFor(() -> stored("1").folder == 4);
		assertEquals(Arrays.asList("two"), subjects(inbox.getListAdapter()));

		MessageList trash = list("act_list_trash");
		assertEquals(Arrays.asList("one"), subjects(trash.getListAdapter()));
		contextItem(trash, 0, R.string.longClick_move_to_folder);
		waitFor(() -> stored("1").folder == 0 && position(inbox, "one") >= 0);
		contextItem(inbox, position(inbox, "two"), R.string.context_menu_delete);
		confirm();
		waitFor(() -> stored("2").folder == 4);
		trash = list("act_list_trash");
		contextItem(trash, 0, R.string.context_menu_delete);
		confirm();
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
		assertTrue(rig.server.user("alice").filters.values().stream().anyMatch(f -> "bob@example.com".equals(f.get("address"))));
	}

	@Test
	public void theSelectionBarMarksStarsAndDeletesTheCheckedMail() {
		mail("1", 0, 0, "one");
		mail("2", 0, 0, "two");
		mail("3", 0, 0, "three");
		MessageList inbox = list("act_list_inbox");
		View bar = inbox.findViewById(R.id.message_oper_bar);
		assertEquals(View.GONE, bar.getVisibility());
		row(inbox, 0).findViewById(R.id.message_item_check).performClick();
		row(inbox, 1).findViewById(R.id.message_item_check).performClick();
		assertEquals(View.VISIBLE, bar.getVisibility());
		inbox.findViewById(R.id.list_button_haveread).performClick();
		waitFor(() -> stored("1").status == 1 && stored("2").status == 1);
		assertEquals(0, stored("3").status);

		row(inbox, 2).findViewById(R.id.check_mark_layout).performClick();
		waitFor(() -> stored("3").mark);

		inbox.findViewById(R.id.list_button_cancel_select).performClick(); // select all
		inbox.findViewById(R.id.list_button_delete).performClick();
		confirm();
		waitFor(() -> inbox.getListAdapter().getCount() == 0);
		assertEquals(4, stored("3").folder);

		MessageList trash = list("act_list_trash");
		row(trash, position(trash, "one")).findViewById(R.id.message_item_check).performClick();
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
		assertEquals(Arrays.asList("cherry", "banana", "apple"), subjects(inbox.getListAdapter()));
	}

	@Test
	public void markAllReadEmptiesTheUnreadBoxAndEmptyTrashClearsTheTrash() {
		mail("1", 0, 0, "one");
		mail("2", 0, 0, "two");
		MessageList unread = list("act_list_unread");
		shadowOf(unread).clickMenuItem(R.id.msglist_unreadbox_mrakallread);
		waitFor(() -> stored("1").status == 1 && stored("2").status == 1);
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
		assertTrue(stored("2") != null);
	}
}
