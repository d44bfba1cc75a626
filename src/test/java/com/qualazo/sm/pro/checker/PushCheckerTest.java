package com.qualazo.sm.pro.checker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.qualazo.sm.pro.TestServer;
import com.qualazo.sm.pro.database2.AppUtil;
import com.qualazo.sm.pro.database2.PrefsStore;
import com.qualazo.sm.pro.mail.task.AccountManager;
import com.qualazo.sm.pro.mail.task.ProfileManager;
import com.qualazo.sm.pro.model.LoginInfo;
import com.qualazo.sm.pro.model.MxmlServer;
import com.qualazo.sm.pro.model.SwitchSettings;
import com.qualazo.sm.pro.stub.MailServerStandIn;
import com.qualazo.sm.pro.tunnel.TunnelClient;
import com.qualazo.sm.pro.util.CryptoUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import javax.crypto.Cipher;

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
		// The checker is a shared singleton, so it is stopped to keep one test's tunnel from
		// reaching the next.
		PushChecker.getInstance().stop(false);
		server.stop();
	}

	/**
	 * Scans every broadcast sent so far for NEW_ITEM_ARRIVED whose SwitchSettings extra reports
	 * new mail.
	 */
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
		// Polls every 100 ms for up to 10 s; the final assertion checks once more after the loop.
		long end = System.currentTimeMillis() + 10000;
		while (!newMailBroadcast() && System.currentTimeMillis() < end) {
			Thread.sleep(100);
		}
		assertTrue(newMailBroadcast());
	}

	@Test
	public void tunnelLineSplitAcrossTwoSegmentsIsRead() throws Exception {
		// ECB without padding means the plaintext must fill whole 16-byte blocks.
		Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");
		cipher.init(Cipher.ENCRYPT_MODE, CryptoUtil.getSecretKey(TunnelClient.ticket));
		// Six NULs plus "N:message\n" (10 bytes) make exactly one 16-byte block.
		byte[] line = cipher.doFinal("\0\0\0\0\0\0N:message\n".getBytes("UTF-8")); // NULs first, as the server pads
		try (ServerSocket tunnel = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			MxmlServer settings = AppUtil.getSettings();
			// Points the tunnel at a local socket so the test plays the server.
			settings.tunnelPort = tunnel.getLocalPort();
			AppUtil.setSettings(settings);
			TunnelClient client = new TunnelClient();
			client.open(false);
			// readLine blocks, so it runs on its own thread while this thread writes.
			FutureTask<String> read = new FutureTask<String>(client::readLine);
			try (Socket s = tunnel.accept()) {
				// The client's setup line is read before writing so the reply is not mixed with
				// it.
				new BufferedReader(new InputStreamReader(s.getInputStream())).readLine(); // the setup line
				new Thread(read).start();
				OutputStream out = s.getOutputStream();
				// Five bytes first, a 300 ms pause, then the other 11, so readLine must wait for
				// the rest of the block.
				out.write(line, 0, 5);
				out.flush();
				Thread.sleep(300);
				out.write(line, 5, line.length - 5);
				out.flush();
				assertEquals("N:message", read.get(10, TimeUnit.SECONDS));
			} finally {
				// Cancelling interrupts the reader if it is still blocked after a failure.
				read.cancel(true);
				client.close();
			}
		}
	}

	@Test
	public void changeNoticesMakeTheAppFetchCapabilitiesAndSettingsAgain() throws Exception {
		server.user("alice").capabilities.put("PMOS3001", "1");
		server.user("alice").config.put("cleantime", "9");
		// Two notices in one message, split at the newline, must both be handled.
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
		// Entered first so the test can show that a heartbeat line leaves retry mode.
		checker.enterRetryMode();
		// "T:600" means 600 seconds: the interval becomes 600,000 ms and 600 is saved and handed
		// to TunnelClient.
		checker.handleTunnelMessage("T:600");
		assertEquals(600000, checker.getInterval());
		assertEquals(600, PrefsStore.getHeartbeatInterval());
		assertEquals(600, TunnelClient.heartbeatInterval); // sent when the tunnel is set up again
		assertFalse(checker.isPushing());

		checker.handleTunnelMessage("T:30");
		// 30 seconds is below the floor, so the interval is raised to 120,000 ms.
		assertEquals(120000, checker.getInterval());
		checker.handleTunnelMessage("T:300"); // the default back, for the classes sharing this sandbox
	}
}
