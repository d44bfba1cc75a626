package com.qualazo.sm.pro.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.qualazo.sm.pro.R;
import com.qualazo.sm.pro.TestServer;
import com.qualazo.sm.pro.mail.task.AccountManager;
import com.qualazo.sm.pro.model.LoginInfo;
import com.qualazo.sm.pro.stub.MailServerStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ModifyUserAccountPassTest {
	private MailServerStandIn server;

	@Before
	public void setUp() throws Exception {
		server = TestServer.start();
		server.addUser("alice", "secret1");
		LoginInfo alice = new LoginInfo();
		alice.username = "alice";
		alice.password = "secret1";
		AccountManager.login(alice);
	}

	@After
	public void tearDown() throws Exception {
		// Pending background work is settled before the server stops, and finally stops it even if
		// settling throws.
		try {
			Background.settle();
		} finally {
			server.stop();
		}
	}

	private ModifyUserAccountPass submit(String old, String password, String confirmation) throws Exception {
		ModifyUserAccountPass screen = Robolectric.buildActivity(ModifyUserAccountPass.class).setup().get();
		((EditText) screen.findViewById(R.id.modify_pass_old_pass)).setText(old);
		((EditText) screen.findViewById(R.id.modify_pass_edittext_pass)).setText(password);
		((EditText) screen.findViewById(R.id.modify_pass_edittext_pass_1)).setText(confirmation);
		screen.findViewById(R.id.modify_pass_button_confirm).performClick();
		// The change runs in the background; without settling, the asserts would run before the
		// server answered.
		Background.settle();
		return screen;
	}

	@Test
	public void passwordIsChangedOnTheServerAndKeptForTheNextLogin() throws Exception {
		ModifyUserAccountPass screen = submit("secret1", "secret5", "secret5");

		// Success updates both the server and the account AccountManager keeps, shows
		// update_success and closes the screen.
		assertEquals("secret5", server.user("alice").password);
		assertEquals("secret5", AccountManager.getUserAccount().password);
		assertEquals(screen.getString(R.string.update_success), ShadowToast.getTextOfLatestToast());
		assertTrue(screen.isFinishing());
	}

	@Test
	public void wrongOldPasswordIsRefused() throws Exception {
		ModifyUserAccountPass screen = submit("secret9", "secret5", "secret5");

		// A wrong old password only brings the old_pass_not_matche toast: the server still holds
		// secret1 and the screen stays open.
		assertEquals(screen.getString(R.string.old_pass_not_matche), ShadowToast.getTextOfLatestToast());
		assertEquals("secret1", server.user("alice").password);
		assertFalse(screen.isFinishing());
	}
}
