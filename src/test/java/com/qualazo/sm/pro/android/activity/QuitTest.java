/*
 * Checks both ways of quitting, the ShutDown screen and StartUp given an EXIT_APP extra, for the
 * same four effects: the connectivity receiver disabled in the package manager, settings no longer
 * ready, an exit recorded by ShadowShangMail and the screen finishing. A plain StartUp instead
 * opens the inbox and records no exit. Because the exit flag and AppUtil's running state are
 * static, setUp resets both before each test.
 */
package com.qualazo.sm.pro.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.qualazo.sm.pro.android.receiver.ConnStateReceiver;
import com.qualazo.sm.pro.database2.AppUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/** Quitting: the background work is shut down and the app exits (the exit itself is shadowed). */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowShangMail.class)
public class QuitTest {
	private final ComponentName connectivityReceiver =
			new ComponentName(RuntimeEnvironment.getApplication(), ConnStateReceiver.class);

	@Before
	public void setUp() {
		// The flag is static and keeps its value from an earlier test, so it must be cleared or
		// the no-exit check could fail.
		ShadowShangMail.exited = false;
		// the app as StartupThread leaves it: running, with its receivers on
		ReflectionHelpers.setStaticField(AppUtil.class, "running", true);
		AppUtil.enableReceivers();
	}

	private void assertShutDownAndExited(Activity screen) {
		PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
		// Checks for the explicit DISABLED state, which a receiver left at its default setting
		// would not report.
		assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, pm.getComponentEnabledSetting(connectivityReceiver));
		assertFalse(AppUtil.isSettingsReady());
		assertTrue(ShadowShangMail.exited);
		assertTrue(screen.isFinishing());
	}

	@Test
	public void shutDownScreenStopsTheBackgroundWorkAndExits() {
		// Only create() is driven, so the whole shutdown has to happen within onCreate.
		assertShutDownAndExited(Robolectric.buildActivity(ShutDown.class).create().get());
	}

	@Test
	public void startUpWithExitAppStopsTheBackgroundWorkAndExits() {
		Intent exit = new Intent().putExtra("EXIT_APP", 1);
		assertShutDownAndExited(Robolectric.buildActivity(StartUp.class, exit).create().get());
	}

	@Test
	public void startUpOtherwiseOpensTheInbox() {
		StartUp startUp = Robolectric.buildActivity(StartUp.class).create().get();
		assertEquals("act_list_inbox", shadowOf(startUp).getNextStartedActivity().getAction());
		assertFalse(ShadowShangMail.exited);
	}
}
