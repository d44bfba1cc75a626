package com.qualazo.sm.pro.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.widget.EditText;

import com.qualazo.sm.pro.R;
import com.qualazo.sm.pro.TestServer;
import com.qualazo.sm.pro.mail.task.AccountManager;
import com.qualazo.sm.pro.mail.task.MailManager;
import com.qualazo.sm.pro.stub.MailServerStandIn;
import com.qualazo.sm.pro.tunnel.TunnelClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
	private MailServerStandIn server;

	@Before
	public void setUp() throws Exception {
		server = TestServer.start();
		server.addUser("alice", "secret1");
		MailManager.clearWelcomeMailId();
	}

	@After
	public void tearDown() throws Exception {
		// The finally block stops the server even when settling the background work throws.
		try {
			Background.settle();
		} finally {
			server.stop();
		}
	}

	private Login submit(String name, String password) throws Exception {
		// setup() runs the screen through to resumed before its fields are filled.
		Login login = Robolectric.buildActivity(Login.class).setup().get();
		((EditText) login.findViewById(R.id.login_edittext_username)).setText(name);
		((EditText) login.findViewById(R.id.login_edittext_password)).setText(password);
		login.findViewById(R.id.login_button_login).performClick();
		// Sign-in runs in the background, so it is settled before callers look at its results.
		Background.settle();
		return login;
	}

	private static int welcomeMails() {
		// Counts stored recent mails whose subject is the welcome subject string.
		return MailManager.getRecentMails(RuntimeEnvironment.getApplication().getString(R.string.welcome_subject)).size();
	}

	@Test
	public void signInOpensTheInboxWithTheWelcomeMail() throws Exception {
		// Counted first because the store may already hold welcome mails; the check below wants
		// exactly one more.
		int welcomes = welcomeMails();
		Login login = submit("alice", "secret1");

		Intent next = shadowOf(login).getNextStartedActivity();
		assertEquals("act_list_inbox", next.getAction());
		assertTrue(login.isFinishing());
		assertEquals("alice", AccountManager.getUserAccount().username);
		assertNotNull(TunnelClient.ticket);
		assertEquals(welcomes + 1, welcomeMails());
	}

	@Test
	public void chinaUnicomSmsPaymentCarriesTheAccountIdTheSignInGot() throws Exception {
		submit("alice", "secret1");
		TelephonyManager tm = (TelephonyManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.TELEPHONY_SERVICE);
		// The SIM is set ready with an operator code before SendSms opens.
		shadowOf(tm).setSimState(TelephonyManager.SIM_STATE_READY);
		shadowOf(tm).setSimOperator("46001");
		SendSms choose = Robolectric.buildActivity(SendSms.class).setup().get();
		choose.findViewById(R.id.send_sms_cu_excellence).performClick();
		ConfirmSmsPayment confirm = Robolectric.buildActivity(ConfirmSmsPayment.class,
				shadowOf(choose).getNextStartedActivity()).setup().get();
		// Lets the confirm screen's background work finish before its button is clicked.
		Background.settle();
		confirm.findViewById(R.id.confirm_sms_payment_confirm_btn).performClick();
		Intent sms = shadowOf(confirm).getNextStartedActivity();
		assertEquals("smsto:10010000", sms.getDataString());
		// The body is "0000" followed by the server's account id, so an id of 42 gives "000042".
		assertEquals("0000" + server.user("alice").accountId, sms.getStringExtra("sms_body"));
	}

	@Test
	public void spacesAroundTheNameAreDroppedBeforeSigningIn() throws Exception {
		// A leading space in the name; the saved username must come out as plain "alice".
		Login login = submit(" alice", "secret1");

		assertEquals("act_list_inbox", shadowOf(login).getNextStartedActivity().getAction());
		assertEquals("alice", AccountManager.getUserAccount().username);
	}

	@Test
	public void wrongPasswordIsRefusedWithTheServersMessage() throws Exception {
		Login login = submit("alice", "secret9");

		// The toast shows the text the server returned for the refused login.
		assertEquals("wrong username or password", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(login).getNextStartedActivity());
		// A refused login leaves no saved account.
		assertNull(AccountManager.getUserAccount());
		assertTrue(!login.isFinishing());
	}

	@Test
	public void emptyFieldsAreRefusedBeforeAnythingIsSent() throws Exception {
		Login login = submit("", "");

		EditText name = (EditText) login.findViewById(R.id.login_edittext_username);
		EditText password = (EditText) login.findViewById(R.id.login_edittext_password);
		// Both empty fields get their own error text.
		assertEquals(login.getString(R.string.login_user_name_input_notice), name.getError().toString());
		assertEquals(login.getString(R.string.register_password_input_notice), password.getError().toString());
		assertNull(shadowOf(login).getNextStartedActivity());
		// No next screen and no ticket show that nothing was sent.
		assertNull(TunnelClient.ticket);

		name.setText("alice");
		// Typing into the field clears its error.
		assertNull(name.getError());
	}
}
