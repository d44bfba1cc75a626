package com.qualazo.sm.pro.checker;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.qualazo.sm.pro.TestServer;
import com.qualazo.sm.pro.mail.task.AccountManager;
import com.qualazo.sm.pro.model.LoginInfo;
import com.qualazo.sm.pro.model.SwitchSettings;
import com.qualazo.sm.pro.stub.MailServerStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PushCheckerTest {
	private MailServerStandIn server;

	@Before
	public void setUp() throws Exception {
		server = TestServer.start();
		server.addUser("alice", "secret1");
		LoginInfo info = new LoginInfo();
		info.username = "alice";
		info.password = "secret1";
		AccountManager.login(info);
	}

	@After
	public void tearDown() {
		PushChecker.getInstance().stop(false);
		server.stop();
	}

	private static boolean newMailBroadcast() {
		for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
			if ("com.qualazo.sm.pro.action.NEW_ITEM_ARRIVED".equals(i.getAction())
					&& ((SwitchSettings) i.getSerializableExtra("com.qualazo.sm.pro.data.CHANGED_ITEMS")).hasNewMail()) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void tunnelMessageLineIsBroadcastAsNewMail() throws Exception {
		PushChecker.getInstance().start(false, true);
		server.receive("carol@example.com", "alice@corp.example", "Hello", "hi");
		long end = System.currentTimeMillis() + 10000;
		while (!newMailBroadcast() && System.currentTimeMillis() < end) {
			Thread.sleep(100);
		}
		assertTrue(newMailBroadcast());
	}
}
