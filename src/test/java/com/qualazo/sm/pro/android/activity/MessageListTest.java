/*
 * Checks what the mail list screen shows and starts for each folder action, with a fresh ListRig
 * built before each test and stopped after it. Tests seed mails through ListRig.mail or
 * MailManager and open the list with an action string such as act_list_inbox. They then read row
 * subjects from the adapter or take the intent the activity started from its Robolectric shadow.
 * Rows, tabs and empty views are read right after opening. Only mail that must come from the
 * server is polled for with waitFor.
 */
package com.qualazo.sm.pro.android.activity;

import static com.qualazo.sm.pro.android.activity.ListRig.list;
import static com.qualazo.sm.pro.android.activity.ListRig.mail;
import static com.qualazo.sm.pro.android.activity.ListRig.open;
import static com.qualazo.sm.pro.android.activity.ListRig.subjects;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.qualazo.sm.pro.R;
import com.qualazo.sm.pro.mail.task.EmailAccountManager;
import com.qualazo.sm.pro.mail.task.MailManager;
import com.qualazo.sm.pro.model.MailAccount;
import com.qualazo.sm.pro.model.MailSummary;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Opening the folders, a mail or a conversation, and the per-account tabs of the inbox. */
@RunWith(RobolectricTestRunner.class)
public class MessageListTest {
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
	public void anEmptyInboxShowsNoRowsAndTheEmptyView() {
		MessageList list = list("act_list_inbox");
		// Nothing is seeded, so the adapter has zero rows and the empty view must be visible.
		assertEquals(0, list.getListAdapter().getCount());
		assertEquals(View.VISIBLE, list.findViewById(R.id.message_list_empty).getVisibility());
	}

	@Test
	public void eachFolderShowsItsOwnMail() {
		// The assertions below tie each mail's second argument to a folder: 0 to the inbox, 1 to
		// outbox, 2 to sent and 3 to drafts. Only a mail with third argument 0 shows in the unread
		// list.
		mail("1", 0, 0, "new");
		mail("2", 0, 1, "old");
		mail("3", 1, 0, "waiting");
		mail("4", 2, 1, "went");
		mail("5", 3, 0, "unfinished");
		MailSummary starred = mail("6", 0, 1, "starred");
		// mark is set only on the in-memory summary, so the next call has to persist it before the
		// starred folder is queried.
		starred.mark = true;
		MailManager.deleteMail(starred); // stores the star
		// The inbox holds every folder-0 mail, read or not and starred or not, in the order they
		// were created.
		assertEquals(Arrays.asList("new", "old", "starred"), subjects(list("act_list_inbox").getListAdapter()));
		assertEquals(Arrays.asList("new"), subjects(list("act_list_unread").getListAdapter()));
		assertEquals(Arrays.asList("starred"), subjects(list("act_list_mark").getListAdapter()));
		assertEquals(Arrays.asList("waiting"), subjects(list("act_list_outbox").getListAdapter()));
		assertEquals(Arrays.asList("went"), subjects(list("act_list_sent").getListAdapter()));
		MessageList drafts = list("act_list_draft");
		assertEquals(Arrays.asList("unfinished"), subjects(drafts.getListAdapter()));
		// The drafts list also sets its title bar to the view_folder_draft string.
		assertEquals(drafts.getString(R.string.view_folder_draft), ((TextView) drafts.findViewById(R.id.message_list_title_bar_text)).getText().toString());
	}

	@Test
	public void aRowOpensTheMailItsConversationOrTheDraft() {
		mail("1", 0, 0, "single");
		MailSummary first = mail("2", 0, 1, "thread");
		MailSummary reply = mail("3", 0, 0, "Re: thread");
		// Giving the reply the first mail's threadId and saving it joins the two into one
		// conversation. Row 1 then opens a thread list instead of a single mail.
		reply.threadId = first.threadId;
		MailManager.saveMail(reply);
		mail("4", 3, 0, "draft");
		MessageList inbox = list("act_list_inbox");

		// Position 0 is the single mail; tapping it starts act_message_view with the mail's id in
		// the id extra.
		inbox.getListView().performItemClick(null, 0, 0);
		Intent view = shadowOf(inbox).getNextStartedActivity();
		assertEquals("act_message_view", view.getAction());
		assertEquals("1", view.getStringExtra("id"));

		// Position 1 is the conversation; its intent opens a ThreadList listing both mails in
		// creation order.
		inbox.getListView().performItemClick(null, 1, 1);
		Intent thread = shadowOf(inbox).getNextStartedActivity();
		assertEquals("act_list_thread", thread.getAction());
		ThreadList threadList = open(ThreadList.class, thread);
		assertEquals(Arrays.asList("thread", "Re: thread"), subjects(threadList.getListAdapter()));

		// Draft rows open the editor instead: act_message_edit with edit set to true and the whole
		// MailSummary as the Email extra.
		MessageList drafts = list("act_list_draft");
		drafts.getListView().performItemClick(null, 0, 0);
		Intent edit = shadowOf(drafts).getNextStartedActivity();
		assertEquals("act_message_edit", edit.getAction());
		assertTrue(edit.getBooleanExtra("edit", false));
		assertEquals("draft", ((MailSummary) edit.getSerializableExtra("Email")).subject);
	}

	@Test
	public void theInboxHasATabPerAccountWithItsUnreadCount() {
		// Each account's name is its domain, taken from after the @, so the two accounts are named
		// example.com and example.net.
		for (String address : new String[] { "ann@example.com", "ben@example.net" }) {
			MailAccount account = new MailAccount();
			account.address = address;
			account.name = address.substring(address.indexOf('@') + 1);
			EmailAccountManager.saveAccount(account);
		}
		MailSummary a = mail("1", 0, 0, "for ann");
		a.account = "ann@example.com";
		MailManager.saveMail(a);
		MailSummary b = mail("2", 0, 0, "for ben");
		b.account = "ben@example.net";
		MailManager.saveMail(b);
		MessageList inbox = list("act_list_inbox");
		// With the two accounts saved the tab bar is visible. Tab 2 carries ann's one unread mail,
		// while the unfiltered list still shows both mails.
		assertEquals(View.VISIBLE, inbox.findViewById(R.id.msg_list_top_tab).getVisibility());
		View tab2 = inbox.findViewById(R.id.msg_list_top_tab_2);
		assertEquals("Example", ((TextView) tab2.findViewById(R.id.msg_spec_tab_text)).getText().toString());
		assertEquals("1", ((TextView) tab2.findViewById(R.id.msg_spec_unread_count)).getText().toString());
		assertEquals(2, inbox.getListAdapter().getCount());

		// Tab 2 filters the rows to ann's mail, and tab 1 brings back every account's mail.
		tab2.performClick();
		assertEquals(Arrays.asList("for ann"), subjects(inbox.getListAdapter()));
		inbox.findViewById(R.id.msg_list_top_tab_1).performClick();
		assertEquals(2, inbox.getListAdapter().getCount());
	}

	@Test
	public void channelMailFromSystemFillsTheInfoChannelList() {
		// Subscribing alice to channel 1 and posting to it gives the server channel mail to
		// deliver on the next check.
		rig.server.user("alice").subscribed.add("1");
		rig.server.state().post("1", "Headlines", "the news");
		// The REQUEST_CHECK_EMAIL action starts a fetch without a menu click. The posted item then
		// appears both in the inbox and in the act_list_shanginfo list.
		MessageList inbox = open(MessageList.class, new Intent("com.qualazo.sm.pro.action.REQUEST_CHECK_EMAIL"));
		ListRig.waitFor(() -> subjects(inbox.getListAdapter()).contains("Headlines"));
		assertEquals(Arrays.asList("Headlines"), subjects(list("act_list_shanginfo").getListAdapter()));
		assertEquals(1, MailManager.getDraftCount()); // the unread count of the info-channel folder
	}

	/** The intents the widget's receiver starts the list with. */
	@Test
	public void widgetIntentsOpenAStoredMailOrCheckForNewMail() {
		mail("1", 0, 0, "kept");
		// WIDGET_OPEN_EMAIL with a stored id forwards straight to the viewer for that id.
		MessageList list = open(MessageList.class, new Intent("com.qualazo.sm.widget.action.WIDGET_OPEN_EMAIL")
				.putExtra("shangmail.intent.extra.EMAIL_ID", "1"));
		Intent view = shadowOf(list).getNextStartedActivity();
		assertEquals("act_message_view 1", view.getAction() + " " + view.getStringExtra("id"));
		list = open(MessageList.class, new Intent("com.qualazo.sm.widget.action.WIDGET_OPEN_EMAIL")
				.putExtra("shangmail.intent.extra.EMAIL_ID", "9"));
		assertEquals(null, shadowOf(list).getNextStartedActivity()); // not stored: nothing opens

		// The same check action also pulls ordinary server mail, which shows once the fetch
		// completes.
		rig.server.receive("bob@example.com", ListRig.ME, "Hello", "how are you");
		MessageList checked = open(MessageList.class, new Intent("com.qualazo.sm.pro.action.REQUEST_CHECK_EMAIL"));
		ListRig.waitFor(() -> subjects(checked.getListAdapter()).contains("Hello"));
	}
}
