/*
 * Checks that mail is checked only in working time when always-online is off. Rescheduling through
 * AlarmScheduler.handleAlarm sets a daily work-start alarm whose firing starts the mail-check
 * service. After the end time is changed, a second reschedule sets a work-end alarm whose firing
 * stops the service. BgRig supplies the signed-in app, the settings editor, the shadow
 * AlarmManager and the polling wait.
 */
package com.qualazo.sm.pro.alarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlarmManager;

import com.qualazo.sm.pro.BgRig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;

/** Mail checked in work time only: the daily work-start alarm starts the check, the work-end alarm stops it. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "bg.workday")
public class WorkDayAlarmTest {
	private static final String START = "com.qualazo.sm.pro.action.START_MAIL_CHECK_SERVICE";
	private static final String STOP = "com.qualazo.sm.pro.action.STOP_MAIL_CHECK_SERVICE";

	@Test
	public void workStartAndEndAlarms() throws Exception {
		// Try-with-resources closes the rig even when an assertion fails.
		try (BgRig rig = new BgRig().signedIn()) {
			rig.settings().putBoolean("global_working_time_always_online", false)
					.putInt("global_working_time_start_time", 0).putInt("global_working_time_end_time", 1440).commit();
			// The scheduler is called directly so it re-reads the settings just committed; the
			// test then finds the alarms by their actions.
			AlarmScheduler.getInstance().handleAlarm(5100, 0, 0);
			ShadowAlarmManager.ScheduledAlarm start = rig.alarm("com.qualazo.sm.pro.action.WORK_DAY_START");
			assertEquals(AlarmManager.INTERVAL_DAY, start.interval);
			rig.alarms().fireAlarm(start);
			// The service starts asynchronously, so the rig polls; assertTrue fails if that wait
			// gives up.
			assertTrue(rig.await(() -> rig.startedAction(START)));

			// The end time is committed before the second reschedule, so the work-end alarm is
			// built from the new value.
			rig.settings().putInt("global_working_time_end_time", 0).commit();
			AlarmScheduler.getInstance().handleAlarm(5200, 0, 0);
			rig.alarms().fireAlarm(rig.alarm("com.qualazo.sm.pro.action.WORK_DAY_END"));
			assertTrue(rig.await(() -> rig.startedAction(STOP)));
		}
	}
}
