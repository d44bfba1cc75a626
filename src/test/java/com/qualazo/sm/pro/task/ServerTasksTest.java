/*
 * Runs the tasks that talk to the test server, with alice logged in before each test and every
 * callback recorded in events. event() takes the single pending event, checks its id and clears
 * the list, so one test can check several tasks in turn. The tests cover listing and fetching new
 * mail, sending with and without an activity, and a refresh that reports a newer client. They also
 * cover adding and deleting a blacklist address, renewing an expired session, and a task whose
 * renewal also fails.
 */
package com.qualazo.sm.pro.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Environment;

import com.qualazo.sm.pro.R;
import com.qualazo.sm.pro.TestServer;
import com.qualazo.sm.pro.android.activity.ItemCallback;
import com.qualazo.sm.pro.database2.EmailDao;
import com.qualazo.sm.pro.mail.task.AccountManager;
import com.qualazo.sm.pro.mail.task.EmailAccountManager;
import com.qualazo.sm.pro.mail.task.MailManager;
import com.qualazo.sm.pro.response.ClientInfoResponse;
import com.qualazo.sm.pro.model.BaseInfo;
import com.qualazo.sm.pro.model.LoginInfo;
import com.qualazo.sm.pro.model.MailSummary;
import com.qualazo.sm.pro.model.Recipient;
import com.qualazo.sm.pro.stub.MailServerStandIn;
import com.qualazo.sm.pro.tunnel.TunnelClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The tasks the screens run against the mail server (the stand-in), through their callbacks. */
@RunWith(RobolectricTestRunner.class)
public class ServerTasksTest {

	private final List<Object[]> events = new ArrayList<Object[]>();
	private final ItemCallback callback = (id, data) -> events.add(new Object[] { id, data });
	private MailServerStandIn server;
	private Activity screen;

	@Before
	public void setUp() throws Exception {
		screen = Robolectric.buildActivity(Activity.class).setup().get();
		server = TestServer.start();
		server.addUser("alice", "secret1");
		ShadowStatFs.registerStats(Environment.getDataDirectory(), 100000, 100000, 100000);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		LoginInfo info = new LoginInfo();
		info.username = "alice";
		info.password = "secret1";
		// Gives every test a valid ticket; two tests then expire it on purpose.
		AccountManager.login(info);
	}

	@After
	public void tearDown() {
		server.stop();
		EmailDao.close();
	}

	private Object event(int id) {
		assertEquals(1, events.size());
		assertEquals(id, events.get(0)[0]);
		Object data = events.get(0)[1];
		// Clearing lets the next task's event be checked on its own.
		events.clear();
		return data;
	}

	@Test
	public void checkMailListsTheNewMailThenStoresItAndCountsItUnread() throws Exception {
		// Each receive call puts a mail for alice into her box on the server.
		server.receive("bob@example.com", "alice@corp.example", "Hello", "first mail");
		server.receive("carol@example.com", "alice@corp.example", "Again", "second mail");

		LocalMailTasksTest.run(new LoadFolderListTask(callback, screen));
		// LoadFolderListTask returns the ids of the waiting mails, and LoadEmailsTask then fetches
		// and stores those mails.
		List ids = (List) event(1500);
		assertEquals(2, ids.size());

		LocalMailTasksTest.run(new LoadEmailsTask(callback, screen, null), ids);
		List mails = (List) event(1600);
		assertEquals(2, mails.size());
		MailSummary stored = MailManager.getMail((String) ids.get(0));
		assertEquals("Hello", stored.subject);
		assertEquals("first mail", new String(stored.body, "UTF-8"));
		// Both fetched mails are counted in folder 0, the same count that drops to 0 for a mail
		// marked read in LocalMailTasksTest.
		assertEquals(2, MailManager.getFolderCount(0));

		// fetched mail leaves the server's list
		LocalMailTasksTest.run(new LoadFolderListTask(callback, screen));
		assertEquals(0, ((List) event(1500)).size());
	}

	@Test
	public void sentMailReachesTheOtherUserAndIsKeptAsSent() throws Exception {
		server.addUser("bobby", "secret2");
		// lunch() is never inserted, yet after the send local-1 is found in folder 2, so the send
		// itself stores the mail.
		MailSummary mail = lunch();

		LocalMailTasksTest.run(new SendMailTask(callback, screen), mail);
		event(2000);
		assertEquals(1, server.user("bobby").mails.size());
		assertEquals(2, MailManager.getMail("local-1").folder);
	}

	@Test
	public void mailSentWithoutAScreenIsKeptAsSent() throws Exception {
		server.addUser("bobby", "secret2");
		MailSummary mail = lunch();

		// The constructor without an activity must still store the mail as sent.
		LocalMailTasksTest.run(new SendMailTask(callback), mail);
		event(2000);
		assertEquals(2, MailManager.getMail("local-1").folder);
	}

	@Test
	public void refreshAfterLoginReloadsTheAccountsAndTellsOfANewClient() throws Exception {
		// The server advertises client 9.9 with a download URL, and the reply must report a newer
		// version.
		server.state().latestClient = "9.9";
		server.state().clientUrl = "http://127.0.0.1/client.apk";
		LocalMailTasksTest.run(new RefreshTask(callback, screen));
		ClientInfoResponse version = (ClientInfoResponse) event(3100);
		assertTrue(version.hasNewVersion());
		// the own box is stored, and left out of the other mailboxes the lists show as tabs
		assertNotNull(EmailAccountManager.getAccount("alice@corp.example"));
		assertEquals(0, EmailAccountManager.getAccounts().size());
	}

	@Test
	public void blackListAddressIsAddedAndDeletedOnTheServerAndHere() throws Exception {
		Recipient r = new Recipient();
		r.address = "spam@example.com";
		// type 1 is the filter kind that getFiltersByType(1) reads back below.
		r.type = 1;
		LocalMailTasksTest.run(new AddItemTask(callback, screen), r);
		event(2500);
		assertEquals(1, server.user("alice").filters.size());
		List filters = MailManager.getFiltersByType(1);
		assertEquals(1, filters.size());
		assertEquals("spam@example.com", ((Recipient) filters.get(0)).address);

		// The stored Recipient itself is passed to DeleteFolderTask, which removes both the server
		// copy and the local copy.
		LocalMailTasksTest.run(new DeleteFolderTask(callback, screen), filters.get(0));
		event(2600);
		assertEquals(0, server.user("alice").filters.size());
		assertEquals(0, MailManager.getFiltersByType(1).size());
	}

	@Test
	public void expiredSessionLogsInAgainAndRunsTheTaskOnceMore() throws Exception {
		// The static ticket from before expiry is kept so it can be compared with the ticket after
		// the task, showing that a new login took place.
		String oldTicket = TunnelClient.ticket;
		server.state().expireTickets();

		LocalMailTasksTest.run(new PaymentTask(callback, screen, R.string.loading, "order_charge"));
		// The first method returned has type card, so the task ran again after the login and
		// succeeded.
		List methods = (List) event(3500);
		assertEquals("card", ((BaseInfo) methods.get(0)).type);
		assertNotEquals(oldTicket, TunnelClient.ticket);
	}

	@Test
	public void failedTaskShowsTheServerMessageAndSkipsTheCallback() throws Exception {
		server.state().expireTickets();
		// Changing alice's password on the server makes the renewal login fail as well.
		server.user("alice").password = "other";

		LocalMailTasksTest.run(new ProcessQueueTask(callback, screen, R.string.loading));
		assertTrue(events.isEmpty());
		// A toast with non-empty text is the only sign of the failure, because the callback never
		// runs.
		assertTrue(ShadowToast.getTextOfLatestToast().length() > 0);
	}

	/** Alice's mail to bobby, with the id local-1. */
	private static MailSummary lunch() throws Exception {
		MailSummary mail = new MailSummary();
		mail.id = "local-1";
		mail.account = "alice@corp.example";
		mail.from = "alice@corp.example";
		mail.to = "bobby@corp.example";
		mail.subject = "Lunch";
		mail.body = "at noon".getBytes("UTF-8");
		mail.time = System.currentTimeMillis();
		return mail;
	}
}
