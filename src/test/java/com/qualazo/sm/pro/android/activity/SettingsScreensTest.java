package com.qualazo.sm.pro.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.preference.ListPreference;
import android.preference.Preference;
import android.widget.EditText;
import android.widget.ListView;

import com.qualazo.sm.pro.R;
import com.qualazo.sm.pro.ShangMail;
import com.qualazo.sm.pro.TestServer;
import com.qualazo.sm.pro.mail.task.AccountManager;
import com.qualazo.sm.pro.mail.task.ProfileManager;
import com.qualazo.sm.pro.model.LoginInfo;
import com.qualazo.sm.pro.stub.MailServerStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** The settings screens against the mail server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest {
	private MailServerStandIn server;

	@Before
	public void setUp() throws Exception {
		ShangMail.appContext = RuntimeEnvironment.getApplication();
		server = TestServer.start();
		server.addUser("alice", "secret1");
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		LoginInfo info = new LoginInfo();
		info.username = "alice";
		info.password = "secret1";
		AccountManager.login(info);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void change(GlobalSetting a, String key, String value) {
		ListPreference p = (ListPreference) a.findPreference(key);
		Preference.OnPreferenceChangeListener l = p.getOnPreferenceChangeListener();
		if (l == null || l.onPreferenceChange(p, value))
			p.setValue(value);
	}

	@Test
	@Config(qualifiers = "zh-rCN")
	public void checkFrequencyAndKeepMailsAreSavedUploadedAndRestartTheCheck() {
		ActivityController<GlobalSetting> c = Robolectric.buildActivity(GlobalSetting.class).setup();
		change(c.get(), "global_check_frequency", "3");
		change(c.get(), "global_keep_mails", "17");
		c.pause().stop().destroy();
		idle();
		assertEquals(3, ProfileManager.getProfile().checkFrequency);
		assertEquals("17", server.user("alice").config.get("cleantime"));
		Intent sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
		assertEquals(RuntimeEnvironment.getApplication().getPackageName(), sent.getPackage());
		assertEquals("com.qualazo.sm.pro.action.RESTART_MAIL_CHECK_SERVICE",
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getAction());
	}

	@Test
	public void addFilterAddsTheAddressOnTheServer() {
		AddFilter a = Robolectric.buildActivity(AddFilter.class,
				new Intent().putExtra("Filter", 1)).setup().get();
		((EditText) a.findViewById(R.id.add_filter_input_address)).setText("spam@example.org");
		a.findViewById(R.id.add_filter_btn_add).performClick();
		idle();
		assertEquals(server.user("alice").filters.toString(), 1, server.user("alice").filters.size());
		ListView list = a.findViewById(R.id.add_filter_list_list);
		assertEquals(1, list.getAdapter().getCount());
		list.getAdapter().getView(0, null, list).findViewById(R.id.add_filter_item_btn_delete).performClick();
		idle();
		assertTrue(server.user("alice").filters.isEmpty());
		assertEquals(0, list.getAdapter().getCount());
	}

	@Test
	public void channelListLoadsAndASubscriptionIsUploaded() {
		ChannelSelect a = Robolectric.buildActivity(ChannelSelect.class).setup().get();
		idle();
		assertEquals(3, a.getListView().getAdapter().getCount());
		shadowOf(a.getListView()).performItemClick(1);
		a.findViewById(R.id.channel_select_ok).performClick();
		idle();
		assertTrue(server.user("alice").subscribed.toString(), server.user("alice").subscribed.contains("2"));
	}

	@Test
	public void cleanDataResetsTheSettings() throws Exception {
		android.content.SharedPreferences prefs = android.preference.PreferenceManager
				.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
		prefs.edit().putString("global_signature", "Bye").commit();
		GlobalSetting a = Robolectric.buildActivity(GlobalSetting.class).setup().get();
		Preference clean = a.findPreference("global_clean_data");
		java.lang.reflect.Method click = Preference.class.getDeclaredMethod("onClick");
		click.setAccessible(true);
		click.invoke(clean);
		android.app.AlertDialog d = (android.app.AlertDialog) org.robolectric.shadows.ShadowAlertDialog.getLatestDialog();
		shadowOf(d).clickOnItem(0);
		d.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(!"Bye".equals(prefs.getString("global_signature", null)));
	}
}
