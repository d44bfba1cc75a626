package com.qualazo.sm.pro.android.activity;

import com.qualazo.sm.pro.ShangMail;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowApplication;

/**
 * Test shadow: ShangMail.exitAll ends the process with System.exit, which would end the test run; here
 * it only records that the app asked to exit.
 */
@Implements(ShangMail.class)
public class ShadowShangMail extends ShadowApplication {
	static boolean exited;

	@Implementation
	protected static void exitAll() {
		exited = true;
	}
}
