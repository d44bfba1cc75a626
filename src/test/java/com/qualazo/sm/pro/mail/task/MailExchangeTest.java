/*
 * Checks mail between two accounts on the test server that TestServer starts for each test: alice
 * sends, and bobby lists the mail, loads it, and has the attachment written to his profile's
 * attachment folder through EmailSender.sendMail. The managers keep the logged-in user between
 * calls, so each step runs after a login for the account it acts as. report() writes the
 * attachment file and builds the mail that the tests send. receivedAttachment() returns bobby's
 * copy of that attachment before it is stored. The error tests check that a failed write, or a
 * session that cannot be renewed, leaves localPath null.
 */
package com.qualazo.sm.pro.mail.task;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.os.Environment;

import com.qualazo.sm.pro.TestServer;
import com.qualazo.sm.pro.database2.EmailDao;
import com.qualazo.sm.pro.f.ClientException;
import com.qualazo.sm.pro.f.ServiceException;
import com.qualazo.sm.pro.g.MailTask;
import com.qualazo.sm.pro.model.EmailMessage;
import com.qualazo.sm.pro.model.LoginInfo;
import com.qualazo.sm.pro.model.MailSummary;
import com.qualazo.sm.pro.stub.MailServerStandIn;
import com.qualazo.sm.pro.stub.MailState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

@RunWith(RobolectricTestRunner.class)
public class MailExchangeTest {
	private MailServerStandIn server;

	@Before
	public void setUp() throws Exception {
		server = TestServer.start();
		server.addUser("alice", "secret1");
		server.addUser("bobby", "secret2");
		// Marks external storage as mounted and gives the data directory 100000 free and available
		// blocks, for any storage-state or StatFs query the code makes during a test.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowStatFs.registerStats(Environment.getDataDirectory(), 100000, 100000, 100000);
	}

	@After
	public void tearDown() {
		server.stop();
		EmailDao.close();
	}

	private static void login(String name, String password) {
		LoginInfo info = new LoginInfo();
		info.username = name;
		info.password = password;
		// Each call replaces the logged-in account; the tests log in as alice to send and as bobby
		// to read.
		AccountManager.login(info);
	}

	@Test
	public void mailWithAttachmentReachesTheOtherInbox() throws Exception {
		// Must equal the bytes that report() writes into report.txt, because the stored attachment
		// is compared with it at the end.
		byte[] content = "quarterly numbers".getBytes("UTF-8");
		MailSummary mail = report();

		login("alice", "secret1");
		assertTrue(MailManager.sendMail(mail));

		login("bobby", "secret2");
		List ids = MailManager.fetchMessages();
		assertEquals(1, ids.size());
		MailSummary received = MailManager.getMailById((String) ids.get(0));
		assertEquals("Report", received.subject);
		assertEquals("see attached", new String(received.body, "UTF-8"));
		assertEquals(1, received.attachments.size());
		// A second listing is empty, so a mail that has been fetched is no longer listed for
		// bobby.
		assertTrue(MailManager.fetchMessages().isEmpty());

		EmailMessage got = received.attachments.get(0);
		// Passing the received attachment stores it as a file named after its fileName in the
		// profile's attachmentDir, which is the file read back below.
		EmailSender.sendMail(got);
		File saved = new File(ProfileManager.getProfile().attachmentDir, "report.txt");
		assertArrayEquals(content, Files.readAllBytes(saved.toPath()));
	}

	/** Bobby's copy of the attachment of alice's report, not yet downloaded. */
	private static EmailMessage receivedAttachment() throws Exception {
		login("alice", "secret1");
		MailManager.sendMail(report());
		login("bobby", "secret2");
		return MailManager.getMailById((String) MailManager.fetchMessages().get(0)).attachments.get(0);
	}

	@Test
	public void anAttachmentThatCannotBeWrittenIsNotRecordedAsSaved() throws Exception {
		EmailMessage got = receivedAttachment();
		// a folder stands where the file would go
		assertTrue(new File(ProfileManager.getProfile().attachmentDir, "report.txt").mkdirs());
		try {
			EmailSender.sendMail(got);
			fail();
		} catch (ServiceException expected) {
		}
		// The failed write must leave localPath unset, so the attachment is not recorded as
		// stored.
		assertNull(got.localPath);
	}

	@Test
	public void anAttachmentRequestWhoseSessionCannotBeRenewedFails() throws Exception {
		EmailMessage got = receivedAttachment();
		// Expiring the tickets forces a renewal, and clearing the "user" preferences is what keeps
		// that renewal from succeeding in this test.
		server.state().expireTickets();
		RuntimeEnvironment.getApplication().getSharedPreferences("user", 0).edit().clear().commit();
		try {
			EmailSender.sendMail(got);
			fail();
		} catch (ClientException expected) {
			// 407 is the same error code that MxmlNodeTest reads from a reply described as
			// "session expired".
			assertEquals(407, expected.code);
		}
		assertNull(got.localPath);
	}

	@Test
	public void mailWithAFileAndAnInMemoryAttachmentDeliversEachContent() throws Exception {
		EmailMessage notes = new EmailMessage();
		notes.fileName = "notes.txt";
		notes.data = "notes".getBytes("UTF-8");
		MailSummary mail = report();
		mail.attachments.add(notes);

		login("alice", "secret1");
		// straight through the request: MailManager.sendMail sends attachments from their files only
		new MailTask(mail).execute();

		// A TreeMap orders the attachments by file name, so the expected string has notes.txt
		// before report.txt whatever order the server kept them in.
		Map<String, String> delivered = new TreeMap<String, String>();
		for (MailState.Attachment a : server.user("bobby").mails.values().iterator().next().attachments) {
			delivered.put(a.filename, new String(a.data, "UTF-8"));
		}
		assertEquals("{notes.txt=notes, report.txt=quarterly numbers}", delivered.toString());
	}

	/** Alice's mail to bobby with the file report.txt ("quarterly numbers") attached. */
	private static MailSummary report() throws Exception {
		// The file goes in the app's cache folder, and size is read from it after writing, so size
		// equals the number of bytes written.
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "report.txt");
		Files.write(file.toPath(), "quarterly numbers".getBytes("UTF-8"));
		EmailMessage attachment = new EmailMessage();
		attachment.fileName = "report.txt";
		attachment.localPath = file.getPath();
		attachment.size = file.length();
		MailSummary mail = new MailSummary();
		mail.id = "local-1";
		mail.account = "alice@corp.example";
		mail.from = "alice@corp.example";
		mail.to = "bobby@corp.example";
		mail.subject = "Report";
		mail.body = "see attached".getBytes("UTF-8");
		mail.time = System.currentTimeMillis();
		mail.attachments.add(attachment);
		return mail;
	}
}
