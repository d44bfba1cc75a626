package com.qualazo.sm.pro.checker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.qualazo.sm.pro.TestServer;
import com.qualazo.sm.pro.database2.PrefsStore;
import com.qualazo.sm.pro.mail.task.AccountManager;
import com.qualazo.sm.pro.mail.task.ProfileManager;
import com.qualazo.sm.pro.model.LoginInfo;
import com.qualazo.sm.pro.model.SwitchSettings;
import com.qualazo.sm.pro.stub.MailServerStandIn;
import com.qualazo.sm.pro.tunnel.TunnelClient;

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

	@Test
	public void changeNoticesMakeTheAppFetchCapabilitiesAndSettingsAgain() throws Exception {
		server.user("alice").capabilities.put("PMOS3001", "1");
		server.user("alice").config.put("cleantime", "9");
		PushChecker.getInstance().handleTunnelMessage("N:CAPABILITYCONFIG\nN:CONFIGURATION");
		long end = System.currentTimeMillis() + 10000;
		do {
			shadowOf(Looper.getMainLooper()).idle(); // the broadcast reaches the app's receiver
			Thread.sleep(100);
		} while (!("1".equals(AccountManager.getAccountKey("PMOS3001")) && ProfileManager.getProfile().keepMails == 9)
				&& System.currentTimeMillis() < end);
		assertEquals("1", AccountManager.getAccountKey("PMOS3001"));
		assertEquals(9, ProfileManager.getProfile().keepMails);
	}

	@Test
	public void heartbeatIntervalLineIsKeptAndLeavesRetryButNotBelow120Seconds() {
		PushChecker checker = PushChecker.getInstance();
		checker.enterRetryMode();
		checker.handleTunnelMessage("T:600");
		assertEquals(600000, checker.getInterval());
		assertEquals(600, PrefsStore.getHeartbeatInterval());
		assertEquals(600, TunnelClient.heartbeatInterval); // sent when the tunnel is set up again
		assertFalse(checker.isPushing());

		checker.handleTunnelMessage("T:30");
		assertEquals(120000, checker.getInterval());
		checker.handleTunnelMessage("T:300"); // the default back, for the classes sharing this sandbox
	}
}
