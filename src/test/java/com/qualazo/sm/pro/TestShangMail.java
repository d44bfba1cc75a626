package com.qualazo.sm.pro;

import android.content.Context;

import com.qualazo.sm.pro.database2.PrefsStore;

/**
 * The app under Robolectric. Robolectric builds the manifest's receivers before
 * Application.onCreate (a phone builds them only for a broadcast, after it), and HudeeReceiver
 * reads the settings as it is built: so the settings store opens as the context is attached. A
 * phone's process always has a default uncaught-exception handler, which ShangMail keeps and
 * names; the test JVM has none, so one that prints the stack trace stands in for it.
 */
public class TestShangMail extends ShangMail {
	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		PrefsStore.init(base);
		if (Thread.getDefaultUncaughtExceptionHandler() == null) {
			Thread.setDefaultUncaughtExceptionHandler((thread, ex) -> ex.printStackTrace());
		}
	}
}
