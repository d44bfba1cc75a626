package com.qualazo.sm.pro.checker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.qualazo.sm.pro.BgRig;
import com.qualazo.sm.pro.android.service.MailCheckService;
import com.qualazo.sm.pro.database2.PrefsStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;

/** Checking every 10 minutes: the poll checker finds new mail on the server, stores it and tells the user. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "bg.poll")
public class PollCheckTest {

	@Test
	public void pollFindsNewMailOnStartAndOnEachAlarmUntilPushIsTurnedOn() throws Exception {
		try (BgRig rig = new BgRig().signIn("alice", "secret1")) {
			rig.settings().putString("global_check_frequency", "2").commit();
			rig.server.receive("Carol <carol@example.net>", "alice@corp.example", "Lunch", "at noon");
			MailCheckService.startMailCheck(rig.app, "test", true);
			assertTrue(rig.await(() -> BgRig.stored("Lunch") && rig.notice(1) != null));
			assertEquals("poll", PrefsStore.getCurrChecker());
			assertTrue(rig.notice(1), rig.notice(1).contains("Lunch"));

			rig.server.receive("Dave <dave@example.net>", "alice@corp.example", "Dinner", "at eight");
			ShadowAlarmManager.ScheduledAlarm tick = rig.alarm("com.qualazo.sm.pro.action.RESUME_MAIL_CHECK_SERVICE");
			// Frequency "2" gives a repeat interval of 600,000 ms, i.e. 10 × 60 × 1000.
			assertEquals(600000, tick.interval);
			// Firing the alarm by hand runs the next poll at once.
			rig.alarms().fireAlarm(tick);
			// After the second mail the notice begins with "2 ", while the first notice named the
			// subject.
			assertTrue(rig.await(() -> BgRig.stored("Dinner") && rig.notice(1).startsWith("2 ")));

			// push turned on while polling: the next start puts the push checker in the poll checker's place
			rig.settings().putString("global_check_frequency", "1").commit();
			MailCheckService.startMailCheck(rig.app, "test", true);
			// The switch counts only once the push connection exists and is connected, not merely
			// when the checker name changes.
			assertTrue(rig.await(() -> "push".equals(PrefsStore.getCurrChecker())
					&& PushChecker.getInstance().connection != null && PushChecker.getInstance().connection.isConnected()));
		}
	}
}
