/*
 * Checks that AppUtil.startup brings the background work up and AppUtil.shutdown takes it down,
 * both seen only through their effects. Startup must set the checker to "push", schedule the
 * HUDEE_FETCH_CONFIG and RESUME alarms, set the bootup flag and enable ConnStateReceiver. Shutdown
 * must start an UNREGISTER intent, cancel both alarms, clear the flag and disable the receiver.
 */
package com.qualazo.sm.pro.database2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ComponentName;
import android.content.pm.PackageManager;

import com.qualazo.sm.pro.BgRig;
import com.qualazo.sm.pro.android.receiver.ConnStateReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** AppUtil.startup brings the background work up (receivers, Hudee config, mail check); shutdown takes it down. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "bg.startup")
public class StartupShutdownTest {

	@Test
	public void startupAndShutdown() throws Exception {
		try (BgRig rig = new BgRig().signedIn()) {
			ComponentName conn = new ComponentName(rig.app, ConnStateReceiver.class);
			AppUtil.startup();
			// All three conditions are awaited together because startup sets them asynchronously.
			assertTrue(rig.await(() -> "push".equals(PrefsStore.getCurrChecker())
					&& rig.alarm("com.qualazo.sm.pro.action.HUDEE_FETCH_CONFIG") != null
					&& rig.alarm("com.qualazo.sm.pro.action.RESUME_MAIL_CHECK_SERVICE") != null));
			assertTrue(PrefsStore.isBootup());
			assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
					rig.app.getPackageManager().getComponentEnabledSetting(conn));

			AppUtil.shutdown();
			// Shutdown counts as done only when UNREGISTER was started and both alarms are gone.
			assertTrue(rig.await(() -> rig.startedAction("com.aldelio.pns.intent.UNREGISTER")
					&& rig.alarm("com.qualazo.sm.pro.action.HUDEE_FETCH_CONFIG") == null
					&& rig.alarm("com.qualazo.sm.pro.action.RESUME_MAIL_CHECK_SERVICE") == null));
			assertFalse(PrefsStore.isBootup());
			assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
					rig.app.getPackageManager().getComponentEnabledSetting(conn));
		}
	}
}
