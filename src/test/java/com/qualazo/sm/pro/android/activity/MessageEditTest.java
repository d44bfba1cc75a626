package com.qualazo.sm.pro.android.activity;

import static com.qualazo.sm.pro.android.activity.ComposeRig.await;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.MultiAutoCompleteTextView;

import com.qualazo.sm.pro.R;
import com.qualazo.sm.pro.constants.MailConstants;
import com.qualazo.sm.pro.database2.EmailDao;
import com.qualazo.sm.pro.mail.task.MailManager;
import com.qualazo.sm.pro.model.MailSummary;
import com.qualazo.sm.pro.stub.MailServerStandIn;
import com.qualazo.sm.pro.stub.MailState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MessageEditTest {
	private MailServerStandIn server;

	@Before
	public void setUp() throws Exception {
		// Kept in a field so tearDown can stop it.
		server = ComposeRig.start();
	}

	@After
	public void tearDown() {
		// If setUp threw before assigning the server, it is still null here and there is nothing
		// to stop.
		if (server != null) {
			server.stop();
		}
	}

	static MessageEdit open(Intent intent) {
		return Robolectric.buildActivity(MessageEdit.class, intent).setup().get();
	}

	static void set(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	static MailState.Mail inboxOf(MailServerStandIn server, String user, String subject) {
		// Scans every mail of that user on the server and returns the first whose subject matches
		// exactly, or null.
		for (MailState.Mail m : server.user(user).mails.values()) {
			if (subject.equals(m.subject)) {
				return m;
			}
		}
		return null;
	}

	/** Returns the result a started-for-result screen gave to the screen that started it. */
	static void answer(Activity from, Activity picker) {
		ShadowActivity shadow = shadowOf(picker);
		// Takes the oldest pending start-for-result request, so each call answers the next one in
		// order.
		ShadowActivity.IntentForResult request = shadowOf(from).getNextStartedActivityForResult();
		// Delivers the picker's result code and data with the original request, as a finished
		// picker would.
		shadowOf(from).receiveResult(request.intent, shadow.getResultCode(), shadow.getResultIntent());
	}

	@Test
	public void composeWithContactSuggestionAndAttachmentAndSend() throws Exception {
		// Kept so the attachment received on the server can be compared byte for byte.
		byte[] content = "quarterly numbers".getBytes("UTF-8");
		File file = new File(Environment.getExternalStorageDirectory(), "report.txt");
		try (FileOutputStream out = new FileOutputStream(file)) {
			out.write(content);
		}
		MessageEdit edit = open(new Intent("act_message_edit"));

		edit.findViewById(R.id.message_edit_add_contact_to).performClick();
		// Peek leaves the request pending, so answer() can take it after the picker finishes.
		Intent pick = shadowOf(edit).peekNextStartedActivityForResult().intent;
		Contacts contacts = Robolectric.buildActivity(Contacts.class, pick).setup().get();
		ListView list = contacts.getListView();
		// The list gets a size and layout here so it has child views and getChildAt(0) is not
		// null.
		list.measure(0, 0);
		list.layout(0, 0, 480, 800);
		list.getChildAt(0).findViewById(R.id.contact_container).performClick();
		contacts.findViewById(R.id.contact_list_bottom_btn_confirm).performClick();
		answer(edit, contacts);

		MultiAutoCompleteTextView to = edit.findViewById(R.id.message_edit_autotext_to);
		assertEquals(ComposeRig.BOBBY, to.getText().toString());
		to.requestFocus();
		to.setSelection(to.length());
		// Appends a partial second address; suggestions load asynchronously, so the adapter is
		// awaited.
		to.append(", car");
		await(() -> to.getAdapter().getCount() > 0);
		to.showDropDown();
		// Idles the main looper so the dropdown popup is actually shown.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(to.isPopupShowing());
		// Down moves to the first suggestion and Enter commits it, adding the full address
		// followed by ", ".
		to.onKeyDown(KeyEvent.KEYCODE_DPAD_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN));
		to.onKeyDown(KeyEvent.KEYCODE_ENTER, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		to.onKeyUp(KeyEvent.KEYCODE_ENTER, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
		assertEquals(ComposeRig.BOBBY + ", carol@example.net, ", to.getText().toString());

		shadowOf(edit).clickMenuItem(R.id.email_attach);
		BrowseFile browser = Robolectric.buildActivity(BrowseFile.class,
				new Intent(shadowOf(edit).peekNextStartedActivityForResult().intent)).setup().get();
		ListView files = browser.getListView();
		int row = 0;
		// Walks the browser's rows until it reaches the file written above.
		while (!"report.txt".equals(((File) files.getAdapter().getItem(row)).getName())) {
			row++;
		}
		shadowOf(files).performItemClick(row);
		answer(edit, browser);

		set(edit, R.id.message_edit_edittext_sujbect, "Numbers");
		set(edit, R.id.message_edit_edittext_content, "see attached");
		edit.findViewById(R.id.message_edit_button_send).performClick();
		// The screen finishes at once; delivery to bobby is awaited afterwards.
		assertTrue(edit.isFinishing());
		await(() -> inboxOf(server, "bobby", "Numbers") != null);
		MailState.Mail got = inboxOf(server, "bobby", "Numbers");
		assertTrue(got.to.contains("carol@example.net"));
		assertArrayEquals(content, got.attachments.get(0).data);
		assertEquals("report.txt", got.attachments.get(0).filename);
	}

	@Test
	public void sendWithoutRecipientIsRefused() throws Exception {
		MessageEdit edit = open(new Intent("act_message_edit"));
		set(edit, R.id.message_edit_edittext_sujbect, "Nobody");
		edit.findViewById(R.id.message_edit_button_send).performClick();
		assertNotNull(((EditText) edit.findViewById(R.id.message_edit_autotext_to)).getError());
		assertFalse(edit.isFinishing());
		// Gives any send time to reach the server before checking that nothing was sent.
		Thread.sleep(300);
		assertTrue(server.state().sent.isEmpty());
	}

	@Test
	public void saveDraftThenEditAndSendItFromTheViewer() throws Exception {
		MessageEdit edit = open(new Intent("act_message_edit"));
		set(edit, R.id.message_edit_autotext_to, ComposeRig.BOBBY);
		set(edit, R.id.message_edit_edittext_sujbect, "Later");
		set(edit, R.id.message_edit_edittext_content, "draft body");
		edit.findViewById(R.id.message_edit_button_save).performClick();
		assertTrue(edit.isFinishing());
		assertEquals(edit.getString(R.string.email_save_ok), ShadowToast.getTextOfLatestToast());
		// The private mail field is read by reflection to get the saved draft's id.
		String id = (String) ReflectionHelpers.getField(ReflectionHelpers.getField(edit, "mail"), "id");
		// Folder 3 is drafts.
		assertEquals(3, MailManager.getMail(id).folder);
		assertTrue(server.state().sent.isEmpty());

		MessageView view = MessageViewTest.open(id, 3);
		view.findViewById(R.id.message_view_edit).performClick();
		MessageEdit again = open(shadowOf(view).getNextStartedActivity());
		assertEquals("Later", ((EditText) again.findViewById(R.id.message_edit_edittext_sujbect)).getText().toString());
		// A new viewer is opened because the first one has already started the editor.
		view = MessageViewTest.open(id, 3);
		view.findViewById(R.id.message_view_send).performClick();
		await(() -> inboxOf(server, "bobby", "Later") != null);
		assertEquals("draft body", new String(inboxOf(server, "bobby", "Later").body, "UTF-8"));
		await(view::isFinishing);
		// After sending, the draft is gone from the drafts list and appears in the sent list.
		assertTrue(ListRig.subjects(ListRig.list("act_list_draft").getListAdapter()).isEmpty());
		assertEquals(Arrays.asList("Later"), ListRig.subjects(ListRig.list("act_list_sent").getListAdapter()));
	}

	/** Addresses written to, and those the server lists as contacts, are suggested in To. */
	@Test
	public void writtenAndServerListedAddressesAreSuggested() throws Exception {
		// The server delivers a mail from Erin to alice.
		server.receive("Erin <erin@example.com>", ComposeRig.ALICE, "Hi", "hello");
		ListRig.open(MessageList.class, new Intent("com.qualazo.sm.pro.action.REQUEST_CHECK_EMAIL"));
		// Waits until the incoming sender is stored as a contact; the same pattern is passed for
		// both parameters.
		await(() -> EmailDao.queryContacts(new String[] { "erin%", "erin%" }).getCount() == 1);
		MessageEdit edit = open(new Intent("act_message_edit"));
		set(edit, R.id.message_edit_autotext_to, "dave@example.org");
		edit.findViewById(R.id.message_edit_button_send).performClick();
		// Sending to dave is what should record his address.
		await(() -> server.state().sent.size() == 1);
		MultiAutoCompleteTextView to = open(new Intent("act_message_edit")).findViewById(R.id.message_edit_autotext_to);
		to.requestFocus();
		for (String typed : new String[] { "erin@example.com", "dave@example.org" }) {
			to.setText("");
			// Only the first two characters are typed; each case expects a single suggestion that
			// converts back to the full address.
			to.append(typed.substring(0, 2));
			await(() -> to.getAdapter().getCount() == 1);
			CursorAdapter suggestions = (CursorAdapter) to.getAdapter();
			assertEquals(typed, suggestions.convertToString((Cursor) suggestions.getItem(0)));
		}
	}

	@Test
	public void aSharedFileIsSentAsAnAttachment() throws Exception {
		File file = new File(Environment.getExternalStorageDirectory(), "shared.txt");
		try (FileOutputStream out = new FileOutputStream(file)) {
			out.write("shared notes".getBytes("UTF-8"));
		}
		MessageEdit edit = open(new Intent(Intent.ACTION_SEND).setType("text/plain")
				.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file)));
		set(edit, R.id.message_edit_autotext_to, ComposeRig.BOBBY);
		set(edit, R.id.message_edit_edittext_sujbect, "Shared");
		edit.findViewById(R.id.message_edit_button_send).performClick();
		await(() -> inboxOf(server, "bobby", "Shared") != null);
		MailState.Attachment got = inboxOf(server, "bobby", "Shared").attachments.get(0);
		assertEquals("shared.txt shared notes", got.filename + " " + new String(got.data, "UTF-8"));
	}

	/** A shared file that the media query reports as one byte over the attachment limit. */
	public static class HugeShare extends ComposeRig.PhoneContacts {
		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// MatrixCursor takes its columns from the projection passed in; the row gives two
			// values, a name then a size, and addRow throws if the projection has another length.
			MatrixCursor c = new MatrixCursor(projection);
			// The size is the limit plus one, so a check of size against the limit refuses it.
			c.addRow(new Object[] { "huge.bin", MailConstants.maxSize + 1 });
			return c;
		}
	}

	@Test
	public void aSharedFileOverTheSizeLimitIsNotAttached() throws Exception {
		// Registers the provider under the authority "shares" used in the content URI below.
		Robolectric.setupContentProvider(HugeShare.class, "shares");
		MessageEdit edit = open(new Intent(Intent.ACTION_SEND).setType("application/octet-stream")
				.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://shares/huge.bin")));
		// No attachment row is added, and a dialog is showing.
		assertEquals(0, ((ViewGroup) edit.findViewById(R.id.message_edit_attach_list)).getChildCount());
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void aMailtoLinkSentToTheAppFillsToSubjectAndBody() throws Exception {
		MessageEdit edit = open(new Intent(Intent.ACTION_SENDTO,
				Uri.parse("mailto:" + ComposeRig.BOBBY + "?subject=Lunch%20plans&body=At%20noon")));
		assertEquals("Lunch plans", ((EditText) edit.findViewById(R.id.message_edit_edittext_sujbect)).getText().toString());
		edit.findViewById(R.id.message_edit_button_send).performClick();
		await(() -> inboxOf(server, "bobby", "Lunch plans") != null);
		assertEquals("At noon", new String(inboxOf(server, "bobby", "Lunch plans").body, "UTF-8"));
	}

	@Test
	public void feedbackGoesToSupport() throws Exception {
		Intent intent = new Intent("act_message_edit");
		intent.putExtra("type", "feedback");
		MessageEdit edit = open(intent);
		EditText body = edit.findViewById(R.id.message_edit_edittext_content);
		// A feedback body starts with the app's version text.
		assertTrue(body.getText().toString().startsWith(edit.getString(R.string.device_profile_soft_version)));
		body.append("the app is fine");
		edit.findViewById(R.id.message_edit_button_send).performClick();
		await(() -> !server.state().sent.isEmpty());
		MailState.Mail sent = server.state().sent.get(0);
		assertEquals(MailConstants.supportEmail, sent.to);
		assertEquals(edit.getString(R.string.user_feedback), sent.subject);
		assertTrue(new String(sent.body, "UTF-8").endsWith("the app is fine"));
	}

	@Test
	public void replyingToAnHtmlMailKeepsAnOutOfRangeCharacterReferenceAsWritten() throws Exception {
		MailSummary mail = new MailSummary();
		mail.id = "odd-ref";
		mail.account = ComposeRig.ALICE;
		mail.from = "Carol <carol@example.net>";
		mail.to = ComposeRig.ALICE;
		mail.subject = "Odd";
		mail.html = true;
		// 99999999 is beyond the largest Unicode code point, 1114111, so the reference cannot name
		// a character.
		mail.body = "<p>x &#99999999; y</p>".getBytes("UTF-8");
		mail.time = System.currentTimeMillis();
		MailManager.saveMail(mail);
		MessageEdit reply = open(new Intent("act_message_allreply").putExtra("reply", true).putExtra("Email", mail));
		EditText body = reply.findViewById(R.id.message_edit_edittext_content);
		assertTrue(body.getText().toString().contains("x &#99999999; y"));
	}

	@Test
	public void leavingWithoutSavingKeepsNoDraft() throws Exception {
		ActivityController<MessageEdit> screen = Robolectric.buildActivity(MessageEdit.class,
				new Intent("act_message_edit")).setup();
		MessageEdit edit = screen.get();
		set(edit, R.id.message_edit_autotext_to, ComposeRig.BOBBY);
		set(edit, R.id.message_edit_edittext_sujbect, "Scrap");
		// Back on an edited mail asks what to do; the negative button leaves without saving.
		edit.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
		ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(edit.isFinishing());
		// The screen is taken through to destroyed, so any save done on pause, stop or destroy
		// would already have run.
		screen.pause().stop().destroy();
		// Checks that the drafts folder, 3, is empty.
		assertTrue(EmailDao.getEmailsByFolder(3, 0, 10).isEmpty());
	}
}
