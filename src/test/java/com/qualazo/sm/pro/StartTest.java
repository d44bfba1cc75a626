package com.qualazo.sm.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.qualazo.sm.pro.android.activity.MessageList;
import com.qualazo.sm.pro.android.activity.StartUp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The program's start: the application is created, the launcher opens the inbox. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
	@Test
	public void launcherOpensTheInbox() {
		StartUp start = Robolectric.buildActivity(StartUp.class).setup().get();
		assertNotNull(ShangMail.appContext);
		Intent inbox = shadowOf(start).getNextStartedActivity();
		assertEquals("act_list_inbox", inbox.getAction());
		assertEquals(MessageList.class.getName(),
				start.getPackageManager().resolveActivity(inbox, 0).activityInfo.name);
		// with no user account yet, the inbox opens and sends the first run to the guide (a phone
		// starts no activity that finishes in onCreate, so only create runs)
		MessageList list = Robolectric.buildActivity(MessageList.class, inbox).create().get();
		assertTrue(list.isFinishing());
		assertEquals("act_guide_register", shadowOf(list).getNextStartedActivity().getAction());
	}
}
