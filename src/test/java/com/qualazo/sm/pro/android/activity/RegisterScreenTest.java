/*
 * Drives the Register screen against a freshly started test server. The helper fills in the three
 * fields, clicks register and waits for the background work; each test then checks the server's
 * user record, the logged-in account, the next started screen and the field errors. A matching
 * pair registers the user, logs them in, opens the inbox and adds a welcome mail, while a mismatch
 * leaves the server without the user.
 */
package com.qualazo.sm.pro.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.qualazo.sm.pro.R;
import com.qualazo.sm.pro.TestServer;
import com.qualazo.sm.pro.mail.task.AccountManager;
import com.qualazo.sm.pro.mail.task.MailManager;
import com.qualazo.sm.pro.stub.MailServerStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RegisterScreenTest {
	private MailServerStandIn server;

	@Before
	public void setUp() throws Exception {
		server = TestServer.start();
		MailManager.clearWelcomeMailId();
	}

	@After
	public void tearDown() throws Exception {
		try {
			// Background work is settled first so nothing still running meets a stopped server;
			// the finally stops the server even if settling throws.
			Background.settle();
		} finally {
			server.stop();
		}
	}

	private Register submit(String name, String password, String confirmation) throws Exception {
		Register register = Robolectric.buildActivity(Register.class).setup().get();
		((EditText) register.findViewById(R.id.register_edittext_username)).setText(name);
		((EditText) register.findViewById(R.id.register_edittext_password)).setText(password);
		((EditText) register.findViewById(R.id.register_edittext_password_1)).setText(confirmation);
		register.findViewById(R.id.register_button_reg).performClick();
		// The click hands the registration to background work, so without settling here the checks
		// would run too early.
		Background.settle();
		return register;
	}

	@Test
	public void newUserIsRegisteredAndGetsTheInboxWithTheWelcomeMail() throws Exception {
		String welcome = RuntimeEnvironment.getApplication().getString(R.string.welcome_subject);
		// Counting the welcome mails beforehand makes the last check demand exactly one more,
		// whatever earlier tests stored.
		int welcomes = MailManager.getRecentMails(welcome).size();
		Register register = submit("carol", "secret3", "secret3");

		assertEquals("secret3", server.user("carol").password);
		assertEquals("carol", AccountManager.getUserAccount().username);
		assertEquals("act_list_inbox", shadowOf(register).getNextStartedActivity().getAction());
		assertTrue(register.isFinishing());
		assertEquals(welcomes + 1, MailManager.getRecentMails(welcome).size());
	}

	@Test
	public void passwordAndConfirmationMustMatch() throws Exception {
		Register register = submit("carol", "secret3", "secret4");

		EditText confirmation = (EditText) register.findViewById(R.id.register_edittext_password_1);
		assertEquals(register.getString(R.string.register_pass_error), confirmation.getError().toString());
		assertNull(server.user("carol"));
		assertNull(shadowOf(register).getNextStartedActivity());
	}

	@Test
	public void theSameTrailingSpaceInBothPasswordFieldsIsNotAMismatch() throws Exception {
		Register register = submit("carol", "secret3 ", "secret3 ");

		assertNull(((EditText) register.findViewById(R.id.register_edittext_password_1)).getError());
		// The server stores secret3 with no space, so the trailing space is dropped from the
		// password before it is stored there.
		assertEquals("secret3", server.user("carol").password);
	}
}
