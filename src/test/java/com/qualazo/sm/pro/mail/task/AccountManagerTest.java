package com.qualazo.sm.pro.mail.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.qualazo.sm.pro.TestServer;
import com.qualazo.sm.pro.database2.AppUtil;
import com.qualazo.sm.pro.f.ClientException;
import com.qualazo.sm.pro.model.LoginInfo;
import com.qualazo.sm.pro.stub.MailServerStandIn;
import com.qualazo.sm.pro.tunnel.TunnelClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AccountManagerTest {
	private MailServerStandIn server;

	@Before
	public void setUp() throws Exception {
		server = TestServer.start();
		server.addUser("alice", "secret1");
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private static LoginInfo user(String name, String password) {
		LoginInfo info = new LoginInfo();
		info.username = name;
		info.password = password;
		info.mode = "1";
		return info;
	}

	@Test
	public void loginLocatesServerKeepsTicketAccountAndCapabilities() {
		// Settings are refreshed first so the ports checked below come from this login and not
		// from an earlier test.
		AppUtil.refreshSettings();
		assertTrue(AccountManager.login(user("alice", "secret1")));
		// Login takes the HTTP and tunnel ports the server reports.
		assertEquals(server.httpPort(), AppUtil.getSettings().port);
		assertEquals(server.tunnelPort(), AppUtil.getSettings().tunnelPort);
		assertNotNull(TunnelClient.ticket);
		assertEquals("alice", AccountManager.getUserAccount().username);
		assertEquals("2", AccountManager.getAccountKey("PMMM0401"));
	}

	@Test
	public void wrongPasswordIsRefused() {
		try {
			// A wrong password raises ClientException with code 401 and leaves no ticket or
			// account behind.
			AccountManager.login(user("alice", "wrong11"));
			fail();
		} catch (ClientException e) {
			assertEquals(401, e.code);
		}
		assertNull(TunnelClient.ticket);
		assertTrue(!AccountManager.hasAccount());
	}

	@Test
	public void registerCreatesTheUserAndLogsIn() {
		AccountManager.registerAccount(user("bobby", "secret2"));
		assertNotNull(server.user("bobby"));
		assertEquals("bobby", AccountManager.getUserAccount().username);
		assertNotNull(TunnelClient.ticket);
	}

	@Test
	public void expiredSessionIsRenewedOnce() {
		AccountManager.login(user("alice", "secret1"));
		// An invalid ticket forces the server to refuse the next request.
		TunnelClient.ticket = "expired";
		assertTrue(MailManager.fetchMessages().isEmpty());
		// fetchMessages still returns its empty list, and the ticket has been replaced, so the
		// session was renewed and the call repeated.
		assertTrue(!"expired".equals(TunnelClient.ticket));
	}

	@Test
	public void refusedRechargeLeavesCapabilities() {
		AccountManager.login(user("alice", "secret1"));
		try {
			// The server refuses this card with code 418.
			AccountManager.authenticate("CARD-1", false);
			fail();
		} catch (ClientException e) {
			assertEquals(418, e.code);
		}
		// After the refusal PMOS3001 is still empty, but the card is kept as the token.
		assertEquals("", AccountManager.getAccountKey("PMOS3001"));
		assertEquals("CARD-1", AccountManager.getToken());
	}
}
