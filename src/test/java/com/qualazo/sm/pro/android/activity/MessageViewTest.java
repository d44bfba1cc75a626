package com.qualazo.sm.pro.android.activity;

import static com.qualazo.sm.pro.android.activity.ComposeRig.ALICE;
import static com.qualazo.sm.pro.android.activity.ComposeRig.BOBBY;
import static com.qualazo.sm.pro.android.activity.ComposeRig.NOTES;
import static com.qualazo.sm.pro.android.activity.ComposeRig.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.qualazo.sm.pro.R;
import com.qualazo.sm.pro.android.adapter.ThreadAdapter;
import com.qualazo.sm.pro.mail.task.MailManager;
import com.qualazo.sm.pro.model.MailSummary;
import com.qualazo.sm.pro.stub.MailServerStandIn;
import com.qualazo.sm.pro.stub.MailState;
import com.qualazo.sm.pro.util.AttachmentUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class MessageViewTest {
	private MailServerStandIn server;

	@Before
	public void setUp() throws Exception {
		server = ComposeRig.start();
	}

	@After
	public void tearDown() {
		// server stays null if ComposeRig.start threw, and then there is nothing to stop.
		if (server != null) {
			server.stop();
		}
	}

	/**
	 * Opens a viewer on a stored mail id and passes the folder it came from in the
	 * EMAIL_FROM_FOLDER extra. setup() runs the lifecycle through resume.
	 */
	static MessageView open(String id, int folder) throws Exception {
		Intent intent = new Intent("act_message_view");
		intent.putExtra("id", id);
		intent.putExtra("shangmail.intent.extra.EMAIL_FROM_FOLDER", folder);
		ActivityController<MessageView> c = Robolectric.buildActivity(MessageView.class, intent).setup();
		MessageView view = c.get();
		// Tests read views right after open, so they depend on this wait for the mail to be
		// loaded.
		await(() -> view.currentEmail != null);
		return view;
	}

	/**
	 * The id must belong to a TextView, or the cast fails.
	 */
	static String text(Activity view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/**
	 * The body is checked through the HTML last passed to loadDataWithBaseURL on the content
	 * WebView, not through anything rendered.
	 */
	static String body(MessageView view) {
		return shadowOf((WebView) view.findViewById(R.id.message_view_content)).getLastLoadDataWithBaseURL().data;
	}

	@Test
	public void readMail() throws Exception {
		server.receive("Carol <carol@example.net>", ALICE, "First", "body one");
		server.receive("Dave <dave@example.org>", ALICE + ", " + BOBBY, "Second", "body two");
		List<MailSummary> inbox = ComposeRig.fetchInbox();
		// The test pages through this list: on its first mail the previous button is gone, and
		// after the next button it shows.
		AttachmentUtils.emailCache = inbox;
		MessageView view = open(inbox.get(0).id, 0);

		assertTrue(text(view, R.id.message_view_subject).endsWith("First"));
		assertEquals("Carol", text(view, R.id.message_view_fromaddr));
		assertTrue(body(view).contains("body one"));
		assertEquals(View.GONE, view.findViewById(R.id.message_view_left).getVisibility());

		view.findViewById(R.id.message_view_right).performClick();
		await(() -> "Second".equals(view.currentEmail.subject));
		assertTrue(body(view).contains("body two"));
		assertEquals(View.VISIBLE, view.findViewById(R.id.message_view_left).getVisibility());
		// The recipients stay collapsed until this toggle is tapped; then the To container shows
		// and includes bobby, one of the two addressees.
		view.findViewById(R.id.hide_show_recipient1).performClick();
		assertEquals(View.VISIBLE, view.findViewById(R.id.to_container).getVisibility());
		assertTrue(text(view, R.id.message_view_toaddr).contains("bobby"));

		// Replacing the body on the server after the viewer loaded lets the load-content tap prove
		// it fetches again: the new text appears and the button hides.
		server.user("alice").mails.get(view.currentEmail.id).body = "body two in full".getBytes("UTF-8");
		view.findViewById(R.id.message_view_load_content).performClick();
		await(() -> body(view).contains("body two in full"));
		assertEquals(View.GONE, view.findViewById(R.id.message_view_load_content).getVisibility());

		// Marking is written to the store at once, so it is read back without waiting.
		view.findViewById(R.id.message_view_mark).performClick();
		assertTrue(MailManager.getMail(view.currentEmail.id).mark);

		// The id is kept first because the viewer finishes once the deletion is confirmed.
		String second = view.currentEmail.id;
		view.findViewById(R.id.message_view_delete).performClick();
		// Deletion asks first; pressing the positive button of the latest dialog confirms it.
		AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		await(view::isFinishing);
		// The deleted mail is expected in folder 4 rather than removed, while the first mail stays
		// outside that folder.
		assertEquals(4, MailManager.getMail(second).folder);
		assertFalse(MailManager.getMail(inbox.get(0).id).folder == 4);
	}

	/** Taps a button of the viewer that opens the editor, and opens the editor as asked. */
	static MessageEdit follow(MessageView view, int button) {
		view.findViewById(button).performClick();
		// The viewer finishes as it starts the editor, and the helper checks this right after the
		// click.
		assertTrue(view.isFinishing());
		// Taking the started intent consumes it, so the caller cannot read it again from the
		// shadow.
		return Robolectric.buildActivity(MessageEdit.class, shadowOf(view).getNextStartedActivity()).setup().get();
	}

	@Test
	public void replyReplyAllAndForward() throws Exception {
		// The mail goes to both ALICE and BOBBY so that reply and reply all give different
		// recipients.
		server.receive("Dave <dave@example.org>", ALICE + ", " + BOBBY, "Plan", "the plan");
		MailSummary plan = ComposeRig.fetchInbox().get(0);
		MessageEdit reply = follow(open(plan.id, 0), R.id.message_view_reply);
		// Reply addresses only the sender, prefixes the subject with Re: and quotes the original
		// body.
		assertEquals("Dave <dave@example.org>", text(reply, R.id.message_edit_autotext_to));
		assertEquals("Re: Plan", text(reply, R.id.message_edit_edittext_sujbect));
		assertTrue(text(reply, R.id.message_edit_edittext_content).contains("the plan"));
		reply.findViewById(R.id.message_edit_button_send).performClick();
		// Sending runs in the background; the server's sent list reaching one entry marks
		// completion.
		await(() -> server.state().sent.size() == 1);
		assertEquals("Dave <dave@example.org>", server.state().sent.get(0).to);

		MessageEdit replyAll = follow(open(plan.id, 0), R.id.message_view_reply_all);
		String to = text(replyAll, R.id.message_edit_autotext_to);
		// Reply all keeps the sender and the other addressee but drops ALICE, whose mailbox the
		// mail was fetched from.
		assertTrue(to.contains("dave@example.org") && to.contains(BOBBY) && !to.contains(ALICE));
		replyAll.findViewById(R.id.message_edit_button_send).performClick();
		// Delivery is checked on bobby's side through MessageEditTest.inboxOf rather than by
		// counting the sent list.
		await(() -> MessageEditTest.inboxOf(server, "bobby", "Re: Plan") != null);

		// mailWithAttachment gives a stored mail whose attachment holds the NOTES text.
		MailSummary notes = ComposeRig.mailWithAttachment("Notes");
		MessageEdit forward = follow(open(notes.id, 0), R.id.message_view_forward);
		assertEquals("Fw: Notes", text(forward, R.id.message_edit_edittext_sujbect));
		MessageEditTest.set(forward, R.id.message_edit_autotext_to, "Carol <carol@example.net>");
		forward.findViewById(R.id.message_edit_button_send).performClick();
		// The sent list must reach four entries with the forward last at index 3. Reply added one
		// entry, so reply all accounts for two.
		await(() -> server.state().sent.size() == 4);
		MailState.Mail sent = server.state().sent.get(3);
		assertEquals("Fw: Notes", sent.subject);
		// The forward carries the attachment's bytes, which decode back to NOTES.
		assertEquals(NOTES, new String(sent.attachments.get(0).data, "UTF-8"));
	}

	@Test
	public void downloadAttachmentIntoChosenFolderAndOpenIt() throws Exception {
		MailSummary notes = ComposeRig.mailWithAttachment("Notes");
		// The mail folder under external storage is created so the chooser has a directory to
		// pick.
		File folder = new File(Environment.getExternalStorageDirectory(), "mail");
		folder.mkdirs();
		Intent choose = new Intent("act_borwse_file_or_folder");
		choose.putExtra("type", 900);
		choose.putExtra("attachSavePlace", "");
		BrowseFileOrDir chooser = Robolectric.buildActivity(BrowseFileOrDir.class, choose).setup().get();
		// The test expects one tap on up to reach the level that lists the mail folder.
		chooser.findViewById(R.id.browse_button_up).performClick();
		ListView dirs = chooser.getListView();
		int row = 0;
		// Steps through the rows until the one whose File is named mail.
		while (!"mail".equals(((File) dirs.getAdapter().getItem(row)).getName())) {
			row++;
		}
		shadowOf(dirs).performItemClick(row);
		chooser.findViewById(R.id.browse_button_confirm).performClick();
		// The chooser returns the chosen directory's absolute path in the url extra of its result.
		String url = shadowOf(chooser).getResultIntent().getStringExtra("url");
		assertEquals(folder.getAbsolutePath(), url);
		// what the settings screen stores from this result
		PreferenceManager.getDefaultSharedPreferences(chooser).edit()
				.putString("global_attachments_storage", url).commit();

		// The viewer opens after the storage path is saved, and the file is expected as notes.txt
		// inside the chosen folder.
		MessageView view = open(notes.id, 0);
		Button download = view.findViewById(R.id.message_view_attach_list).findViewById(R.id.btn_attach_download);
		download.performClick();
		File saved = new File(folder, "notes.txt");
		// The button's label turns to btnOpen once the file is written, so both conditions are
		// awaited together.
		await(() -> saved.exists() && download.getText().toString().equals(view.getString(R.string.btnOpen)));
		assertEquals(NOTES, new String(Files.readAllBytes(saved.toPath()), "UTF-8"));

		// Registering a resolver for ACTION_VIEW on the saved file as text/plain lets the second
		// tap find a viewer. The intent it starts carries the file's Uri.
		Intent viewer = new Intent(Intent.ACTION_VIEW);
		viewer.setDataAndType(Uri.fromFile(saved), "text/plain");
		shadowOf(view.getPackageManager()).addResolveInfoForIntent(viewer, new ResolveInfo());
		download.performClick();
		assertEquals(Uri.fromFile(saved), shadowOf(view).getNextStartedActivity().getData());
	}

	@Test
	public void aSavePlaceThatIsAFileOpensTheFolderChooserEmpty() throws Exception {
		// A plain file given as the save place, not a folder, must leave the chooser with no rows
		// and the empty view shown.
		File file = new File(Environment.getExternalStorageDirectory(), "not-a-folder");
		file.createNewFile();
		Intent choose = new Intent("act_borwse_file_or_folder");
		choose.putExtra("type", 900);
		choose.putExtra("attachSavePlace", file.getPath());
		BrowseFileOrDir chooser = Robolectric.buildActivity(BrowseFileOrDir.class, choose).setup().get();
		assertEquals(View.VISIBLE, chooser.findViewById(R.id.browse_file_empty).getVisibility());
		assertEquals(0, chooser.getListAdapter().getCount());
	}

	@Test
	public void previewAttachment() throws Exception {
		MailSummary notes = ComposeRig.mailWithAttachment("Notes");
		MessageView view = open(notes.id, 0);
		// The preview intent arrives asynchronously, so the test peeks until one is queued without
		// consuming it.
		view.findViewById(R.id.message_view_attach_list).findViewById(R.id.btn_attach_browse).performClick();
		await(() -> shadowOf(view).peekNextStartedActivity() != null);
		Preview preview = Robolectric.buildActivity(Preview.class, shadowOf(view).getNextStartedActivity()).setup().get();
		String url = shadowOf((WebView) preview.findViewById(R.id.preview_view)).getLastLoadedUrl();
		assertTrue(url.startsWith("http://127.0.0.1:" + server.httpPort() + "/preview/"));
		try (InputStream in = new URL(url).openStream()) {
			assertTrue(new String(in.readAllBytes(), "UTF-8").contains(NOTES));
		}
		assertEquals(preview.getString(R.string.btnDownload),
				((Button) preview.findViewById(R.id.preview_button_down)).getText().toString());
	}

	@Test
	public void remoteImagesShowOnRequestAndStayAllowedForThatMail() throws Exception {
		// The img points at the server's HTTP port, so the body holds a remote image.
		server.receive("Carol <carol@example.net>", ALICE, "Logo",
				"<p>Our logo <img src=\"http://127.0.0.1:" + server.httpPort() + "/logo.png\"></p>");
		String id = ComposeRig.fetchInbox().get(0).id;
		MessageView view = open(id, 0);
		await(() -> body(view).contains("<img"));
		View hint = view.findViewById(R.id.message_view_load_image);
		assertEquals(View.VISIBLE, hint.getVisibility());
		// Until the hint is tapped the WebView blocks network images; the tap hides the hint and
		// lifts the block.
		assertTrue(view.webSettings.getBlockNetworkImage());
		hint.performClick();
		assertEquals(View.GONE, hint.getVisibility());
		assertFalse(view.webSettings.getBlockNetworkImage());

		// A second viewer on the same mail starts with images allowed and the hint hidden, so the
		// choice is kept per mail.
		MessageView again = open(id, 0);
		await(() -> body(again).contains("<img"));
		assertEquals(View.GONE, again.findViewById(R.id.message_view_load_image).getVisibility());
		assertFalse(again.webSettings.getBlockNetworkImage());
	}

	@Test
	public void remoteImagesInUpperCaseTagsAreBlockedToo() throws Exception {
		// The same case in upper-case tags must still show the hint and block images.
		server.receive("Carol <carol@example.net>", ALICE, "Banner",
				"<P><IMG SRC=\"http://127.0.0.1:" + server.httpPort() + "/banner.png\"></P>");
		MessageView view = open(ComposeRig.fetchInbox().get(0).id, 0);
		await(() -> body(view).contains("<IMG"));
		assertEquals(View.VISIBLE, view.findViewById(R.id.message_view_load_image).getVisibility());
		assertTrue(view.webSettings.getBlockNetworkImage());
	}

	@Test
	public void aThreadListShowsItsMailsAndRepliesToTheOneTapped() throws Exception {
		server.receive("Dave <dave@example.org>", ALICE, "Plan", "the plan");
		MailSummary plan = ComposeRig.fetchInbox().get(0);
		MessageView view = open(plan.id, 0);
		// The adapter is built directly with the viewer as context, a one-mail list and its own
		// executor. This checks one group and its child view without opening a thread screen.
		ThreadAdapter thread = new ThreadAdapter(view, new ArrayList<>(Arrays.asList(plan)),
				Executors.newSingleThreadExecutor());
		assertEquals(1, thread.getGroupCount());
		assertNotNull(thread.getGroupView(0, false, null, null));
		// The reply button in the child view starts the editor with reply set to true and the
		// tapped mail as the Email extra.
		thread.getChildView(0, 0, true, null, null).findViewById(R.id.message_view_reply).performClick();
		Intent reply = shadowOf(view).getNextStartedActivity();
		assertTrue(reply.getBooleanExtra("reply", false));
		assertEquals(plan.id, ((MailSummary) reply.getSerializableExtra("Email")).id);
	}

	@Test
	public void aTouchShowsTheFloatingButtonsUntilThreeSecondsPass() throws Exception {
		server.receive("Carol <carol@example.net>", ALICE, "Short", "short note");
		MessageView view = open(ComposeRig.fetchInbox().get(0).id, 0);
		View buttons = view.findViewById(R.id.message_view_floatingBtn);
		// A down event shows the floating buttons. Idling the main looper for three seconds runs
		// the delayed hide, which leaves them INVISIBLE rather than GONE.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		assertEquals(View.VISIBLE, buttons.getVisibility());
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		assertEquals(View.INVISIBLE, buttons.getVisibility());
	}
}
