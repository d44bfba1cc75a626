package com.qualazo.sm.pro.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.qualazo.sm.pro.R;
import com.qualazo.sm.pro.TestServer;
import com.qualazo.sm.pro.database2.PrefsStore;
import com.qualazo.sm.pro.mail.task.AccountManager;
import com.qualazo.sm.pro.mail.task.MailManager;
import com.qualazo.sm.pro.model.LoginInfo;
import com.qualazo.sm.pro.stub.MailServerStandIn;
import com.qualazo.sm.pro.stub.MailState;

import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

/** The first run, when no account exists yet: the guide, then a guest user with its first mail account. */
@RunWith(RobolectricTestRunner.class)
public class FirstRunTest {
	private MailServerStandIn server;

	@Before
	public void setUp() throws Exception {
		server = TestServer.start();
		MailManager.clearWelcomeMailId();
	}

	@After
	public void tearDown() throws Exception {
		try {
			Background.settle();
		} finally {
			server.stop();
		}
	}

	@Test
	public void guideShowsTheAgreementThenOffersLoginAndRegisterAndClosesOnSuccess() throws Exception {
		NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// A notification is posted beforehand so the test can see that accepting the agreement
		// clears it.
		notifications.notify(1, new Notification());
		GuideRegister guide = Robolectric.buildActivity(GuideRegister.class, new Intent("act_guide_register"))
				.setup().get();
		AlertDialog agreement = ShadowAlertDialog.getLatestAlertDialog();
		agreement.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Work started by accepting runs on background threads, so the test waits before counting
		// notifications.
		Background.settle();
		assertEquals(0, shadowOf(notifications).size());

		guide.findViewById(R.id.guide_login).performClick();
		ShadowActivity.IntentForResult login = shadowOf(guide).getNextStartedActivityForResult();
		assertEquals("act_login", login.intent.getAction());
		guide.findViewById(R.id.guide_register).performClick();
		assertEquals("act_register", shadowOf(guide).getNextStartedActivityForResult().intent.getAction());

		// A successful login result closes the guide.
		shadowOf(guide).receiveResult(login.intent, Activity.RESULT_OK, null);
		assertTrue(guide.isFinishing());
	}

	/**
	 * Under the Chinese locale, guide item 5 starts a guest setup for the Chinese other-providers
	 * type with request code 3.
	 */
	@Test
	@Config(qualifiers = "zh")
	public void chineseGuideStartsAGuestSetupForTheChosenProvider() throws Exception {
		GuideRegister guide = Robolectric.buildActivity(GuideRegister.class, new Intent("act_guide_register"))
				.setup().get();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();

		shadowOf((ListView) guide.findViewById(R.id.guide_list)).performItemClick(5);

		ShadowActivity.IntentForResult guest = shadowOf(guide).getNextStartedActivityForResult();
		assertEquals("act_anonymousRegister", guest.intent.getAction());
		assertEquals(R.drawable.mail_others_cn, guest.intent.getIntExtra("mail_type", -1));
		assertEquals(3, guest.requestCode);
	}

	@Test
	public void guestIsRegisteredAndItsFirstMailAccountAdded() throws Exception {
		String welcome = RuntimeEnvironment.getApplication().getString(R.string.welcome_subject);
		// Welcome mails are counted first, because earlier runs may have left some; exactly one
		// more is expected.
		int welcomes = MailManager.getRecentMails(welcome).size();
		Intent start = new Intent("act_anonymousRegister").putExtra("mail_type", R.drawable.mail_others_en);
		AddEmailAccountOnStartUp setup = Robolectric.buildActivity(AddEmailAccountOnStartUp.class, start).setup().get();
		((EditText) setup.findViewById(R.id.anonymousRegister_edittext_emailAddr)).setText("me@example.com");
		((EditText) setup.findViewById(R.id.anonymousRegister_edittext_emailpass)).setText("mailpass");
		// Picking forward mode shows that mode's description.
		setup.findViewById(R.id.add_email_account_mode_forward).performClick();
		assertEquals(setup.getString(R.string.add_email_account_mode_forward_display),
				((TextView) setup.findViewById(R.id.add_email_account_display)).getText().toString());

		setup.findViewById(R.id.anonymousRegister_btn_done).performClick();
		// Registration and account setup run in the background; settle waits for them.
		Background.settle();

		LoginInfo guest = AccountManager.getUserAccount();
		assertTrue(guest.anonymous);
		MailState.User user = server.user(guest.username);
		assertTrue(user.anonymous);
		Map<String, String> account = null;
		for (Map<String, String> a : user.accounts.values()) {
			if ("me@example.com".equals(a.get("address"))) {
				account = a;
			}
		}
		// The forward mode chosen on screen is stored on the server as "1".
		assertEquals("1", account.get("mode"));
		assertEquals("act_list_inbox", shadowOf(setup).getNextStartedActivity().getAction());
		assertEquals(Activity.RESULT_OK, shadowOf(setup).getResultCode());
		assertTrue(PrefsStore.isInitialized());
		// The guest's setup adds exactly one welcome mail.
		assertEquals(welcomes + 1, MailManager.getRecentMails(welcome).size());
	}
}
