/*
 * Runs the local mail tasks against the database with a real activity and a callback that records
 * each (id, data) pair in events. mail() inserts each fixture directly through MailManager. run()
 * executes a task and then drains the main looper. last() checks that exactly one event came back,
 * with the expected id. The tests cover loading a mail, storing read state, moving a conversation
 * to trash and back, and deleting a conversation.
 */
package com.qualazo.sm.pro.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.qualazo.sm.pro.android.activity.ItemCallback;
import com.qualazo.sm.pro.database2.EmailDao;
import com.qualazo.sm.pro.mail.task.MailManager;
import com.qualazo.sm.pro.model.MailSummary;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The tasks the mail screens run on stored mail, through their callbacks, against the database. */
@RunWith(RobolectricTestRunner.class)
public class LocalMailTasksTest {

	private final List<Object[]> events = new ArrayList<Object[]>();
	private final ItemCallback callback = (id, data) -> events.add(new Object[] { id, data });
	private Activity screen;

	@Before
	public void setUp() {
		screen = Robolectric.buildActivity(Activity.class).setup().get();
	}

	@After
	public void tearDown() {
		EmailDao.close();
	}

	/**
	 * Fails the test if insertMail returns false; mails that share a threadId act as one
	 * conversation for the trash and delete tasks.
	 */
	static MailSummary mail(String id, int folder, String threadId) {
		MailSummary m = new MailSummary();
		m.id = id;
		m.account = "alice@corp.example";
		m.from = "bob@example.com";
		m.subject = "subject " + id;
		m.body = ("body of " + id).getBytes();
		m.time = System.currentTimeMillis();
		m.folder = folder;
		m.threadId = threadId;
		assertTrue(MailManager.insertMail(m));
		return m;
	}

	/** Runs the task and delivers its result on the main looper. */
	static void run(BaseTask task, Object... args) throws Exception {
		// get() blocks until the background work ends, so the result is already posted when the
		// looper is idled; idling first could miss it.
		task.execute(args).get();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private Object last(int id) {
		// Exactly one event is expected, so a second callback or a wrong id fails the test.
		assertEquals(1, events.size());
		assertEquals(id, events.get(0)[0]);
		return events.get(0)[1];
	}

	private static List<String> ids(List mails) {
		List<String> ids = new ArrayList<String>();
		for (Object m : mails) {
			ids.add(((MailSummary) m).id);
		}
		return ids;
	}

	@Test
	public void loadsOneStoredMailWithItsText() throws Exception {
		mail("m1", 0, "");
		run(new LoadLocalMailTask(callback), "m1");
		MailSummary loaded = (MailSummary) last(3800);
		assertEquals("subject m1", loaded.subject);
		assertEquals("body of m1", loaded.bodyText);
	}

	@Test
	public void markReadIsStored() throws Exception {
		MailSummary m = mail("m1", 0, "");
		assertEquals(1, MailManager.getFolderCount(0));
		m.status = 1;
		run(new NotifyListUpdateTask(callback, screen, -1), new ArrayList<MailSummary>(Arrays.asList(m)));
		last(3400);
		assertEquals(1, EmailDao.getEmailById("m1").status);
		// The folder 0 count drops from 1 to 0 once status 1 is stored, so the count follows
		// status and not just whether the mail is present.
		assertEquals(0, MailManager.getFolderCount(0));
	}

	@Test
	public void moveToTrashThenRestoreTakesTheConversationAlong() throws Exception {
		mail("t1", 2, "t1");
		mail("t2", 2, "t1");
		List sent = EmailDao.getEmailsByFolder(2, 0, 10);
		((MailSummary) sent.get(ids(sent).indexOf("t2"))).selected = true;
		// Only t2 is selected, and the map pairs the listed mails with their folder, 2.
		Map<List, Integer> moves = new HashMap<List, Integer>();
		moves.put(sent, 2);
		run(new MoveToTrashTask(callback, screen, true), moves);
		last(1400);
		// Folder 2 empties and both mails land in trash, so the unselected t1 moved with its
		// conversation.
		assertEquals(0, EmailDao.getEmailsByFolder(2, 0, 10).size());
		List trash = EmailDao.getDeletedEmails(0, 10);
		assertEquals(Arrays.asList("t1", "t2"), sorted(ids(trash)));

		events.clear();
		List restore = new ArrayList();
		restore.add(trash.get(ids(trash).indexOf("t2")));
		// Restoring t2 alone also brings t1 back and leaves trash empty.
		run(new AppendRelatedTask(callback, screen, -1), restore);
		last(3300);
		assertEquals(Arrays.asList("t1", "t2"), sorted(ids(EmailDao.getEmailsByFolder(2, 0, 10))));
		assertEquals(0, EmailDao.getDeletedEmails(0, 10).size());
	}

	/**
	 * Sorts in place and returns the same list, so the comparisons do not depend on the order the
	 * DAO returns.
	 */
	private static List<String> sorted(List<String> list) {
		java.util.Collections.sort(list);
		return list;
	}

	@Test
	public void deleteRemovesTheSelectedMailAndItsConversationForGood() throws Exception {
		mail("t1", 0, "t1");
		MailSummary reply = mail("t2", 0, "t1");
		mail("other", 0, "");
		reply.selected = true;
		run(new DeleteMessagesTask(callback, screen, true), new ArrayList<MailSummary>(Arrays.asList(reply)));
		last(3000);
		assertNull(EmailDao.getEmailById("t1"));
		assertNull(EmailDao.getEmailById("t2"));
		// The task clears the selected flag on the mail passed in, and the mail with an empty
		// threadId is left untouched.
		assertFalse(reply.selected);
		assertEquals(Arrays.asList("other"), ids(EmailDao.getEmailsByFolder(0, 0, 10)));
	}
}
