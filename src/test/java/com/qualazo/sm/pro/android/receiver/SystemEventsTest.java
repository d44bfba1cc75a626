/*
 * Sends system broadcasts to a rig and checks which mail-check service action each one starts.
 * Boot, connectivity, battery, power and package-replaced broadcasts are covered, waiting through
 * the rig's started-intent record, its notices and its preferences. Boot with start-on-boot off
 * must exit the app and disable ConnStateReceiver. That test wraps the wait in a guard against the
 * exit call and removes the security manager afterwards.
 */
package com.qualazo.sm.pro.android.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.qualazo.sm.pro.BgRig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;


/** The system's boot, connectivity, battery and package broadcasts. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "bg.system")
public class SystemEventsTest {
	private static final String START = "com.qualazo.sm.pro.action.START_MAIL_CHECK_SERVICE";
	private static final String RESTART = "com.qualazo.sm.pro.action.RESTART_MAIL_CHECK_SERVICE";
	private static final String STOP = "com.qualazo.sm.pro.action.STOP_MAIL_CHECK_SERVICE";

	/**
	 * Builds a CONNECTIVITY_ACTION broadcast whose NetworkInfo is a Wi-Fi network, available, and
	 * connected or disconnected as asked.
	 */
	private static Intent network(boolean connected) {
		NetworkInfo wifi = ShadowNetworkInfo.newInstance(connected ? NetworkInfo.DetailedState.CONNECTED
				: NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, connected);
		return new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra(ConnectivityManager.EXTRA_NETWORK_INFO, wifi);
	}

	@Test
	public void bootStartsTheCheckAndTellsOfUnreadMailThenTheNetworkStopsAndRestartsIt() throws Exception {
		try (BgRig rig = new BgRig().signedIn()) {
			BgRig.storeMail("m1", "Waiting");
			rig.app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
			// Waits for both effects of boot: the check starts and notice 1 is posted.
			assertTrue(rig.await(() -> rig.startedAction(START) && rig.notice(1) != null));
			// The notice text doubles as the failure message; one stored mail makes it begin "1
			// unread".
			assertTrue(rig.notice(1), rig.notice(1).startsWith("1 unread"));

			rig.app.sendBroadcast(network(false));
			assertTrue(rig.await(() -> rig.startedAction(STOP)));
			rig.app.sendBroadcast(network(true));
			// Reconnecting gives RESTART, not START.
			assertTrue(rig.await(() -> rig.startedAction(RESTART)));
		}
	}

	@Test
	public void lowBatteryStopsTheCheckAndBatteryOkayStartsIt() throws Exception {
		try (BgRig rig = new BgRig().signedIn()) {
			rig.app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_LOW));
			assertTrue(rig.await(() -> rig.startedAction(STOP)));
			rig.app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_OKAY));
			assertTrue(rig.await(() -> rig.startedAction(START)));
		}
	}

	@Test
	public void powerConnectedAfterLowBatteryStartsTheCheckBindableWithNoPushClient() throws Exception {
		try (BgRig rig = new BgRig().signedIn()) {
			rig.app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_LOW));
			rig.app.sendBroadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
			assertTrue(rig.await(() -> rig.startedAction(START)));
			// Every START intent, not only the first, must carry HUDEE_BINDABLE true; other
			// actions are let through by the first half of the condition.
			for (Intent i : rig.started) {
				assertTrue(!START.equals(i.getAction()) || i.getBooleanExtra("shangmail.intent.extra.HUDEE_BINDABLE", false));
			}
		}
	}

	@Test
	public void bootWithStartOnBootOffShutsTheAppDown() throws Exception {
		// -1 marks that no exit code was recorded; the test expects 0 at the end.
		final int[] exit = { -1 };
		try (BgRig rig = new BgRig().signedIn()) {
			rig.settings().putBoolean("global_system_startup", false).commit();
			BgRig.refuseExit(exit);
			rig.app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
			// The exit attempt may surface as a SecurityException on this thread, so the wait is
			// repeated once, and the security manager is removed either way so it does not stay
			// installed.
			try {
				rig.await(() -> rig.startedAction(STOP));
			} catch (SecurityException e) {
				rig.await(() -> rig.startedAction(STOP));
			} finally {
				System.setSecurityManager(null);
			}
			assertEquals(0, exit[0]);
			// The check was stopped and never started.
			assertTrue(rig.startedAction(STOP) && !rig.startedAction(START));
			assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, rig.app.getPackageManager()
					.getComponentEnabledSetting(new ComponentName(rig.app, ConnStateReceiver.class)));
		}
	}

	@Test
	public void packageReplacedLeavesTheUpdateNotice() throws Exception {
		try (BgRig rig = new BgRig()) {
			// (Robolectric matches manifest filters on actions only: the package data is left out)
			rig.app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REPLACED));
			// The receiver's only visible effect is the "replaced" flag in the "Install"
			// preferences.
			assertTrue(rig.await(() -> rig.app.getSharedPreferences("Install", 0).getBoolean("replaced", false)));
		}
	}
}
