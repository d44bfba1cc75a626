package com.qualazo.sm.pro.android.activity;

import static com.qualazo.sm.pro.android.activity.ComposeRig.ALICE;
import static com.qualazo.sm.pro.android.activity.ComposeRig.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.qualazo.sm.pro.R;
import com.qualazo.sm.pro.mail.task.MailManager;
import com.qualazo.sm.pro.model.MailSummary;
import com.qualazo.sm.pro.stub.MailServerStandIn;
import com.qualazo.sm.pro.util.AttachmentUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MessageViewTest {
	private MailServerStandIn server;

	@Before
	public void setUp() throws Exception {
		server = ComposeRig.start();
	}

	@After
	public void tearDown() {
		if (server != null) {
			server.stop();
		}
	}

	static MessageView open(String id, int folder) throws Exception {
		Intent intent = new Intent("act_message_view");
		intent.putExtra("id", id);
		intent.putExtra("shangmail.intent.extra.EMAIL_FROM_FOLDER", folder);
		ActivityController<MessageView> c = Robolectric.buildActivity(MessageView.class, intent).setup();
		MessageView view = c.get();
		await(() -> view.currentEmail != null);
		return view;
	}

	static String text(MessageView view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	static String body(MessageView view) {
		return shadowOf((WebView) view.findViewById(R.id.message_view_content)).getLastLoadDataWithBaseURL().data;
	}

	@Test
	public void readMail() throws Exception {
		server.receive("Carol <carol@example.net>", ALICE, "First", "body one");
		server.receive("Dave <dave@example.org>", ALICE + ", " + ComposeRig.BOBBY, "Second", "body two");
		List<MailSummary> inbox = ComposeRig.fetchInbox();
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
		view.findViewById(R.id.hide_show_recipient1).performClick();
		assertEquals(View.VISIBLE, view.findViewById(R.id.to_container).getVisibility());
		assertTrue(text(view, R.id.message_view_toaddr).contains("bobby"));

		server.user("alice").mails.get(view.currentEmail.id).body = "body two in full".getBytes("UTF-8");
		view.findViewById(R.id.message_view_load_content).performClick();
		await(() -> body(view).contains("body two in full"));
		assertEquals(View.GONE, view.findViewById(R.id.message_view_load_content).getVisibility());

		view.findViewById(R.id.message_view_mark).performClick();
		assertTrue(MailManager.getMail(view.currentEmail.id).mark);

		String second = view.currentEmail.id;
		view.findViewById(R.id.message_view_delete).performClick();
		AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		await(view::isFinishing);
		assertEquals(4, MailManager.getMail(second).folder);
		assertFalse(MailManager.getMail(inbox.get(0).id).folder == 4);
	}
}
