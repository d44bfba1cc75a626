/*
 * Checks how leaving the settings screen affects the check. A CONFIG_CHANGE broadcast carries the
 * previous settings as "pre_config", and the receiver compares them with the settings saved now. A
 * change from work-time-only to all-day must restart the check and leave no WORK_DAY_START alarm.
 * A change to frequency "0" must stop the check.
 */
package com.qualazo.sm.pro.android.receiver;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.qualazo.sm.pro.BgRig;
import com.qualazo.sm.pro.alarm.AlarmScheduler;
import com.qualazo.sm.pro.database2.PrefsStore;
import com.qualazo.sm.pro.model.HudeeConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Leaving the settings screen: a switch to all-day checking restarts the check, manual checking stops it. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "bg.config")
public class ConfigChangeTest {
	private static final String CHANGE = "com.qualazo.sm.pro.action.CONFIG_CHANGE";

	@Test
	public void settingsChangesRestartOrStopTheCheck() throws Exception {
		try (BgRig rig = new BgRig().signedIn()) {
			// The saved settings with workTimeOnly forced on serve as the "before" state, so the
			// saved all-day settings read as a change.
			HudeeConfig before = PrefsStore.loadGlobalSettings();
			before.workTimeOnly = true;
			AlarmScheduler.getInstance().handleAlarm(5100, 0, 0);
			rig.app.sendBroadcast(new Intent(CHANGE).putExtra("pre_config", before));
			assertTrue(rig.await(() -> rig.startedAction("com.qualazo.sm.pro.action.RESTART_MAIL_CHECK_SERVICE")));
			assertNull(rig.alarm("com.qualazo.sm.pro.action.WORK_DAY_START"));

			// Captured before frequency "0" is written, so the extra holds the old frequency and
			// the prefs hold the new one.
			HudeeConfig now = PrefsStore.loadGlobalSettings();
			rig.settings().putString("global_check_frequency", "0").commit();
			rig.app.sendBroadcast(new Intent(CHANGE).putExtra("pre_config", now));
			assertTrue(rig.await(() -> rig.startedAction("com.qualazo.sm.pro.action.STOP_MAIL_CHECK_SERVICE")));
		}
	}
}
