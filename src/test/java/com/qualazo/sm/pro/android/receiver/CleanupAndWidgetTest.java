/*
 * Checks three background jobs through broadcasts, alarms and activity starts: the daily expiry of
 * old mail, the widget's queries, and the widget's requests to open the mail list. Each test opens
 * a BgRig, feeds it mail through BgRig.storeMail and waits on its await helper, because the
 * receivers answer asynchronously. The helper ask sends an ordered broadcast and collects the
 * final receiver's code, data and extras. The widget tests run only when the rig is signed in.
 */
package com.qualazo.sm.pro.android.receiver;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import com.qualazo.sm.pro.BgRig;
import com.qualazo.sm.pro.android.activity.MessageList;
import com.qualazo.sm.pro.database.MailDatabaseHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The daily clean-up of old mail, and the widget's queries. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "bg.cleanup")
public class CleanupAndWidgetTest {

	/** Sends an ordered broadcast as the widget does; returns {code, data, extras}. */
	private static Object[] ask(BgRig rig, Intent query) throws Exception {
		// Slots stay null until the final receiver runs. The boxed result code in slot 0 is the
		// signal that await polls for.
		Object[] result = new Object[3];
		rig.app.sendOrderedBroadcast(query, null, new BroadcastReceiver() {
			@Override
			public void onReceive(Context c, Intent i) {
				result[0] = getResultCode();
				result[1] = getResultData();
				// With false, getResultExtras gives null instead of creating an empty Bundle when
				// no receiver set extras.
				result[2] = getResultExtras(false);
			}
		}, null, Activity.RESULT_CANCELED, null, null);
		rig.await(() -> result[0] != null);
		return result;
	}

	@Test
	public void dailyCleanupDeletesMailOlderThanKept() throws Exception {
		try (BgRig rig = new BgRig()) {
			rig.settings().putString("global_keep_mails", "13").commit(); // 3 days
			BgRig.storeMail("old", "Old");
			BgRig.storeMail("new", "New");
			SQLiteDatabase db = SQLiteDatabase.openDatabase(rig.app.getDatabasePath(MailDatabaseHelper.DATABASE_NAME).getPath(),
					null, SQLiteDatabase.OPEN_READWRITE);
			// Moves only the old mail's createTime five days back (5 × 86,400,000 ms), past the
			// kept span, while the new mail keeps its insert time.
			db.execSQL("update t_email set createTime = ? where id = ?",
					new Object[] { System.currentTimeMillis() - 5 * 86400000L, "old" });
			// The handle is closed before the alarm fires, so the cleanup is the next thing to
			// touch the file.
			db.close();
			// Fires the alarm found under the expiry receiver's class name, as the daily schedule
			// would.
			rig.alarms().fireAlarm(rig.alarm(CheckEmailExpireReceiver.class.getName()));
			// Deletion is awaited, not read at once; the next assertion shows that mail inside the
			// span survives.
			assertTrue(rig.await(() -> !BgRig.stored("Old")));
			assertTrue(BgRig.stored("New"));
		}
	}

	@Test
	public void widgetQueriesAreAnswered() throws Exception {
		try (BgRig rig = new BgRig().signedIn()) {
			BgRig.storeMail("t1", "Today");
			// A signed-in rig must answer the login-status query with code 1.
			assertEquals(1, ask(rig, new Intent("com.qualazo.sm.pro.action.SHANGMAIL_LOGIN_STATUS"))[0]);
			Object[] ids = ask(rig, new Intent("com.qualazo.sm.pro.action.REQUEST_TODAY_EMAIL_ID"));
			// The IDs come back in the result data as the result action name, with the IDs in the
			// extras.
			assertEquals("com.qualazo.sm.pro.action.QUERY_RESULT_EMAIL_ID", ids[1]);
			assertArrayEquals(new String[] { "t1" },
					((android.os.Bundle) ids[2]).getStringArray("shangmail.intent.extra.EMAIL_IDS"));

			// Mail details are asked for with a plain broadcast; the reply comes as a separate
			// WIDGET_NEW_MAIL broadcast.
			rig.app.sendBroadcast(new Intent("com.qualazo.sm.pro.action.REQUEST_TODAY_EMAIL_BEAN")
					.putExtra("shangmail.intent.extra.EMAIL_IDS", new String[] { "t1" }));
			List<Intent> sent = new ArrayList<>();
			assertTrue(rig.await(() -> {
				// The predicate runs again on each poll over the whole broadcast history, so the
				// list is cleared first to avoid collecting duplicates.
				sent.clear();
				for (Intent i : shadowOf(rig.app).getBroadcastIntents()) {
					if ("com.qualazo.sm.pro.action.WIDGET_NEW_MAIL".equals(i.getAction())) {
						sent.add(i);
					}
				}
				return !sent.isEmpty();
			}));
			assertEquals("t1", sent.get(0).getStringExtra("shangmail.intent.extra.EMAIL_ID"));
			assertEquals("Today", sent.get(0).getStringExtra("shangmail.intent.extra.EMAIL_SUBJECT "));
		}
	}

	@Test
	public void todayMailRequestWithoutIdsIsIgnoredAndTheNextIsAnswered() throws Exception {
		// The previous default handler is kept so the finally block can restore it for other
		// tests.
		Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
		try (BgRig rig = new BgRig().signedIn()) {
			Throwable[] died = { null };
			// Records any uncaught exception from a background thread, so a crash on the request
			// without IDs fails the test instead of going unseen.
			Thread.setDefaultUncaughtExceptionHandler((t, e) -> died[0] = e);
			BgRig.storeMail("t1", "Today");
			// This request has no EMAIL_IDS extra at all.
			rig.app.sendBroadcast(new Intent("com.qualazo.sm.pro.action.REQUEST_TODAY_EMAIL_BEAN"));
			rig.app.sendBroadcast(new Intent("com.qualazo.sm.pro.action.REQUEST_TODAY_EMAIL_BEAN")
					.putExtra("shangmail.intent.extra.EMAIL_IDS", new String[] { "t1" }));
			// one worker takes the requests in turn: the first is done once the second is answered
			assertTrue(rig.await(() -> shadowOf(rig.app).getBroadcastIntents().stream()
					.anyMatch(i -> "com.qualazo.sm.pro.action.WIDGET_NEW_MAIL".equals(i.getAction()))));
			// No thread died while handling the request without IDs.
			assertNull(died[0]);
		} finally {
			Thread.setDefaultUncaughtExceptionHandler(before);
		}
	}

	@Test
	public void widgetOpensAMailOrAsksForACheckInTheList() throws Exception {
		try (BgRig rig = new BgRig().signedIn()) {
			rig.app.sendBroadcast(new Intent("com.qualazo.sm.widget.action.WIDGET_OPEN_EMAIL")
					.putExtra("shangmail.intent.extra.EMAIL_ID", "t1"));
			rig.app.sendBroadcast(new Intent("com.qualazo.sm.pro.action.REQUEST_CHECK_EMAIL"));
			// Running the main looper lets both receivers run and start their activities before
			// the queue is read.
			shadowOf(Looper.getMainLooper()).idle();
			Intent check = shadowOf(rig.app).getNextStartedActivity(); // the latest first
			assertEquals(MessageList.class.getName(), check.getComponent().getClassName());
			assertEquals("com.qualazo.sm.pro.action.REQUEST_CHECK_EMAIL", check.getAction());
			Intent open = shadowOf(rig.app).getNextStartedActivity();
			assertEquals(MessageList.class.getName(), open.getComponent().getClassName());
			// Action and mail ID are joined so one assertion checks both.
			assertEquals("com.qualazo.sm.widget.action.WIDGET_OPEN_EMAIL t1",
					open.getAction() + " " + open.getStringExtra("shangmail.intent.extra.EMAIL_ID"));
		}
	}
}
