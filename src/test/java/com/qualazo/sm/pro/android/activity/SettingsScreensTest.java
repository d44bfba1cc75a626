/*
 * Runs GlobalSetting and the screens it opens with a user logged in to a freshly started test
 * server. Each test checks that a setting is kept locally, sent to the server's per-user config,
 * and then changes later behaviour: the mail-check restart, work-day alarms, fetched mail, the
 * new-mail notification, the compose body and which screens open. setUp runs AsyncTask work inline
 * before logging in, so most results are ready once the main looper is idled. Uploads are checked
 * only after the controller is paused, stopped and destroyed and the looper idled. The helpers
 * imitate taps on preferences, list choices and time pickers.
 */
package com.qualazo.sm.pro.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.widget.EditText;
import android.widget.ListView;

import com.qualazo.sm.pro.BgRig;
import com.qualazo.sm.pro.R;
import com.qualazo.sm.pro.ShangMail;
import com.qualazo.sm.pro.TestServer;
import com.qualazo.sm.pro.g.EmailTask;
import com.qualazo.sm.pro.mail.task.AccountManager;
import com.qualazo.sm.pro.mail.task.EmailSender;
import com.qualazo.sm.pro.mail.task.MailManager;
import com.qualazo.sm.pro.mail.task.NotificationHelper;
import com.qualazo.sm.pro.mail.task.ProfileManager;
import com.qualazo.sm.pro.model.LoginInfo;
import com.qualazo.sm.pro.model.MailSummary;
import com.qualazo.sm.pro.response.ResponseParser;
import com.qualazo.sm.pro.stub.MailServerStandIn;
import com.qualazo.sm.pro.stub.MailState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.lang.reflect.Method;
import java.util.Calendar;

/** The settings screens against the mail server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest {
	private MailServerStandIn server;

	@Before
	public void setUp() throws Exception {
		ShangMail.appContext = RuntimeEnvironment.getApplication();
		server = TestServer.start();
		server.addUser("alice", "secret1");
		// Each AsyncTask's background part now runs at once on the calling thread, while its
		// result callback is still posted to the paused main looper, which is why the tests call
		// idle().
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
		// Runs every task queued on the paused main looper, such as AsyncTask result callbacks and
		// posted dialog or click work.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Imitates picking a list entry: the preference's change listener sees the new value first,
	 * and the value is stored only when there is no listener or it returns true, so a rejected
	 * choice keeps the old value.
	 */
	private static void change(GlobalSetting a, String key, String value) {
		ListPreference p = (ListPreference) a.findPreference(key);
		Preference.OnPreferenceChangeListener l = p.getOnPreferenceChangeListener();
		if (l == null || l.onPreferenceChange(p, value))
			p.setValue(value);
	}

	/** Taps the preference as the list does: nothing when it is disabled. */
	private static void click(GlobalSetting a, String key) throws Exception {
		// performClick(PreferenceScreen) is not public, so it is reached by reflection; it runs
		// the preference's own click handling, including its click listener and any intent it
		// starts.
		Method m = Preference.class.getDeclaredMethod("performClick", PreferenceScreen.class);
		m.setAccessible(true);
		m.invoke(a.findPreference(key), a.getPreferenceScreen());
	}

	private static void pickTime(GlobalSetting a, String key, int hour, int minute) throws Exception {
		click(a, key);
		// The click opened a time picker, found as the most recent dialog.
		TimePickerDialog d = (TimePickerDialog) ShadowDialog.getLatestDialog();
		d.updateTime(hour, minute);
		// Pressing the positive button reports the set time to the dialog's listener.
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	/** The minute of the day the daily alarm with this action first goes off. */
	private static int alarmMinute(String action) {
		ShadowAlarmManager.ScheduledAlarm s = BgRig.alarm(action);
		// -1 marks a missing alarm, since 0 would be a real midnight alarm.
		if (s == null) {
			return -1;
		}
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(s.triggerAtTime);
		// Minutes since midnight: a trigger at 08:15, for example, gives 8 * 60 + 15 = 495.
		return c.get(Calendar.HOUR_OF_DAY) * 60 + c.get(Calendar.MINUTE);
	}

	@Test
	@Config(qualifiers = "zh-rCN")
	public void checkFrequencyAndKeepMailsAreSavedUploadedAndRestartTheCheck() {
		// all day, as the server's allday=1 gives: the check restarts whatever the hour
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putBoolean("global_working_time_always_online", true).commit();
		ActivityController<GlobalSetting> c = Robolectric.buildActivity(GlobalSetting.class).setup();
		change(c.get(), "global_check_frequency", "3");
		change(c.get(), "global_keep_mails", "17");
		// Closing the screen fully and idling lets the saved values reach the profile and the
		// server before the checks run.
		c.pause().stop().destroy();
		idle();
		assertEquals(3, ProfileManager.getProfile().checkFrequency);
		assertEquals("17", server.user("alice").config.get("cleantime"));
		// The first broadcast sent must be limited to the app's own package.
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
		// The message prints the filter list when the count is wrong.
		assertEquals(server.user("alice").filters.toString(), 1, server.user("alice").filters.size());
		ListView list = a.findViewById(R.id.add_filter_list_list);
		assertEquals(1, list.getAdapter().getCount());
		// A fresh row view from the adapter is enough to reach its delete button; the click
		// removes the address both on the server and from the list.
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
		// Position 1 of the three loaded channels is the one the server records as subscription 2.
		shadowOf(a.getListView()).performItemClick(1);
		a.findViewById(R.id.channel_select_ok).performClick();
		idle();
		assertTrue(server.user("alice").subscribed.toString(), server.user("alice").subscribed.contains("2"));
	}

	@Test
	public void cleanDataResetsTheSettings() throws Exception {
		android.content.SharedPreferences prefs = android.preference.PreferenceManager
				.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
		// A non-default signature is stored, so the reset shows as its disappearance.
		prefs.edit().putString("global_signature", "Bye").commit();
		GlobalSetting a = Robolectric.buildActivity(GlobalSetting.class).setup().get();
		click(a, "global_clean_data");
		android.app.AlertDialog d = (android.app.AlertDialog) org.robolectric.shadows.ShadowAlertDialog.getLatestDialog();
		// The first choice of the clean-data dialog resets settings; the other clean-data test
		// uses the second choice to delete attachments.
		shadowOf(d).clickOnItem(0);
		d.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(!"Bye".equals(prefs.getString("global_signature", null)));
	}

	@Test
	public void cleanDataDeletesTheDownloadedAttachmentFiles() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// External storage is mounted and the data directory reports free blocks, so saving the
		// attachment has room.
		ShadowStatFs.registerStats(Environment.getDataDirectory(), 100000, 100000, 100000);
		server.receive("carol@example.net", "alice@corp.example", "Files", "see attached");
		// Two attachments are added to the one mail on the server for the user.
		for (String name : new String[] { "a.txt", "b.txt" }) {
			MailState.Attachment file = new MailState.Attachment();
			file.key = "clean-" + name;
			file.filename = name;
			file.data = name.getBytes();
			server.user("alice").mails.values().iterator().next().attachments.add(file);
		}
		MailSummary got = MailManager.getMailById((String) MailManager.fetchMessages().get(0));
		// Passing the first attachment saves a.txt into the profile's attachment directory, which
		// the next check confirms.
		EmailSender.sendMail(got.attachments.get(0)); // b.txt is never downloaded
		File saved = new File(ProfileManager.getProfile().attachmentDir, "a.txt");
		assertTrue(saved.isFile());
		GlobalSetting a = Robolectric.buildActivity(GlobalSetting.class).setup().get();
		click(a, "global_clean_data");
		AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		// The second choice deletes the downloaded files, so a.txt must be gone after idling.
		shadowOf(d).clickOnItem(1);
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(!saved.exists());
	}

	@Test
	public void workTimeOnlyWithDaysAndHoursIsSavedUploadedAndSetsTheAlarms() throws Exception {
		// Always-online starts on, so the first click below turns it off before the day and time
		// choices are made.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putBoolean("global_working_time_always_online", true).commit();
		ActivityController<GlobalSetting> c = Robolectric.buildActivity(GlobalSetting.class).setup();
		GlobalSetting a = c.get();
		click(a, "global_working_time_always_online");
		click(a, "global_working_day");
		AlertDialog days = (AlertDialog) ShadowDialog.getLatestDialog();
		idle(); // the list shows the stored days
		shadowOf(days).clickOnItem(5); // Saturday and Sunday off
		shadowOf(days).clickOnItem(6);
		days.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		// The picked times 8:15 and 17:30 become minutes of the day, 495 and 1050, in both the
		// uploaded config and the alarms.
		pickTime(a, "global_working_time_start_time", 8, 15);
		pickTime(a, "global_working_time_end_time", 17, 30);
		c.pause().stop().destroy();
		idle();
		java.util.Map<String, String> up = server.user("alice").config; // what onDestroy read back
		// allday is 0 once always-online is switched off, and the times are the picked minutes, 8
		// * 60 + 15 = 495 and 17 * 60 + 30 = 1050.
		assertEquals("0 495 1050 62", up.get("allday") + " " + up.get("starttime") + " " + up.get("endtime")
				+ " " + up.get("weekday"));
		// The start and end alarms first fire at those same minutes of the day.
		assertEquals(495, alarmMinute("com.qualazo.sm.pro.action.WORK_DAY_START"));
		assertEquals(1050, alarmMinute("com.qualazo.sm.pro.action.WORK_DAY_END"));
	}

	@Test
	@Config(qualifiers = "zh-rCN")
	public void downloadModeAndHtmlAreUploadedAndHtmlOffFetchesPlainText() throws Exception {
		ActivityController<GlobalSetting> c = Robolectric.buildActivity(GlobalSetting.class).setup();
		// Download mode 0 is chosen and the HTML switch is toggled by a click; both are checked as
		// 0 in the server config once the screen is closed.
		change(c.get(), "global_download", "0");
		click(c.get(), "global_html_mails");
		c.pause().stop().destroy();
		idle();
		assertEquals("0", server.user("alice").config.get("download"));
		assertEquals("0", server.user("alice").config.get("html"));
		server.receive("bob@example.org", "alice@corp.example", "Hi", "<p>Hello <b>you</b></p>");
		MailSummary m = new MailSummary();
		m.id = server.user("alice").mails.values().iterator().next().id;
		// EmailTask is run directly; with HTML turned off, the body comes back with its tags
		// removed, as Hello you.
		MailSummary got = ((ResponseParser) new EmailTask(m, true).execute()).getMessage(m.id);
		assertEquals("Hello you", new String(got.body, "UTF-8"));
	}

	@Test
	public void notificationSettingsShapeTheNewMailNotice() throws Exception {
		GlobalSetting a = Robolectric.buildActivity(GlobalSetting.class).setup().get();
		click(a, "global_mail_notify_vibration");
		click(a, "global_mail_notify_led");
		// The ringtone preference opens a picker for a result, which is answered below with a
		// chosen tone.
		click(a, "global_mail_notify_ringtone");
		Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
		Uri tone = Uri.parse("content://media/internal/audio/media/7");
		shadowOf(a).receiveResult(pick, Activity.RESULT_OK,
				new Intent().putExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI, tone));
		MailSummary m = new MailSummary();
		m.from = "bob@example.org";
		m.subject = "Hi";
		// Posting the notice for one mail lets all three settings be read off a single
		// notification.
		NotificationHelper.setCurrentMail(m, true);
		Notification n = shadowOf((NotificationManager) a.getSystemService(Context.NOTIFICATION_SERVICE))
				.getAllNotifications().get(0);
		assertEquals(tone, n.sound);
		// defaults holds DEFAULT_VIBRATE alone, so default sound and lights are not set; the sound
		// is the picked tone instead.
		assertEquals(Notification.DEFAULT_VIBRATE, n.defaults);
		assertEquals(0, n.ledARGB);
	}

	@Test
	public void signatureIsSavedUploadedAndComposeUsesIt() throws Exception {
		ActivityController<GlobalSetting> c = Robolectric.buildActivity(GlobalSetting.class).setup();
		click(c.get(), "global_signature");
		Intent open = shadowOf(c.get()).getNextStartedActivity();
		// The click's intent must resolve to the SignatureConfig screen, which is then built from
		// that same intent.
		assertEquals(SignatureConfig.class.getName(), open.resolveActivity(c.get().getPackageManager()).getClassName());
		SignatureConfig s = Robolectric.buildActivity(SignatureConfig.class, open).setup().get();
		((EditText) s.findViewById(R.id.signature)).setText("Cheers, Alice");
		s.findViewById(R.id.confirm).performClick();
		c.pause().stop().destroy();
		idle();
		assertEquals("Cheers, Alice", server.user("alice").signature);
		// A fresh compose screen ends its body with the saved signature.
		MessageEdit edit = Robolectric.buildActivity(MessageEdit.class, new Intent("act_message_edit")).setup().get();
		String body = ((EditText) edit.findViewById(R.id.message_edit_edittext_content)).getText().toString();
		assertTrue(body, body.endsWith("Cheers, Alice"));
	}

	@Test
	@Config(qualifiers = "zh-rCN")
	public void folderChooserAndFilterListsOpenOnlyWhenTheServerGrantsThem() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ActivityController<GlobalSetting> c = Robolectric.buildActivity(GlobalSetting.class).setup();
		click(c.get(), "global_attachments_storage");
		click(c.get(), "global_filter_setting_black");
		// Before the server grants the capabilities, neither click starts a screen, and the latest
		// alert carries the save_file_help message.
		assertNull(shadowOf(c.get()).getNextStartedActivity());
		assertEquals(c.get().getString(R.string.save_file_help),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		c.pause().stop().destroy();

		// The two capabilities are granted and AccountManager.refreshList runs before a new
		// settings screen is built, which then opens both targets.
		server.user("alice").capabilities.put("PMOS4001", "");
		server.user("alice").capabilities.put("PMFS0001", "");
		AccountManager.refreshList();
		GlobalSetting a = Robolectric.buildActivity(GlobalSetting.class).setup().get();
		click(a, "global_filter_setting_black");
		assertEquals("act_add_filter", shadowOf(a).getNextStartedActivity().getAction());
		click(a, "global_attachments_storage");
		Intent choose = shadowOf(a).getNextStartedActivityForResult().intent;
		File dir = new File(ProfileManager.getProfile().attachmentDir, "saved");
		// The directory is created so the browser has it to list.
		dir.mkdirs();
		BrowseFileOrDir b = Robolectric.buildActivity(BrowseFileOrDir.class, new Intent(choose)).setup().get();
		int row = 0;
		// Scans for the row whose item equals the directory.
		while (!dir.equals(b.getListView().getAdapter().getItem(row))) {
			row++;
		}
		shadowOf(b.getListView()).performItemClick(row);
		b.findViewById(R.id.browse_button_confirm).performClick();
		// The browser's result is handed back to the settings screen as the framework would, and
		// the attachment directory becomes that path.
		shadowOf(a).receiveResult(choose, Activity.RESULT_OK, shadowOf(b).getResultIntent());
		assertEquals(dir.getPath(), ProfileManager.getProfile().attachmentDir);
	}

	@Test
	public void changePasswordOpensFromTheSettingsForAUserAndNotForAGuest() throws Exception {
		GlobalSetting a = Robolectric.buildActivity(GlobalSetting.class).setup().get();
		click(a, "global_modify_pass");
		ModifyUserAccountPass m = Robolectric.buildActivity(ModifyUserAccountPass.class,
				shadowOf(a).getNextStartedActivity()).setup().get();
		((EditText) m.findViewById(R.id.modify_pass_old_pass)).setText("secret1");
		((EditText) m.findViewById(R.id.modify_pass_edittext_pass)).setText("secret5");
		((EditText) m.findViewById(R.id.modify_pass_edittext_pass_1)).setText("secret5");
		m.findViewById(R.id.modify_pass_button_confirm).performClick();
		idle();
		assertEquals("secret5", server.user("alice").password);

		// For a guest made by registerAnonymous, the settings screen has no change-password
		// preference.
		AccountManager.login(AccountManager.registerAnonymous());
		assertNull(Robolectric.buildActivity(GlobalSetting.class).setup().get().findPreference("global_modify_pass"));
	}

	@Test
	@Config(qualifiers = "zh-rCN")
	public void aLockedFilterTypeIsUploadedButNotAppliedByTheServer() {
		ActivityController<GlobalSetting> c = Robolectric.buildActivity(GlobalSetting.class).setup();
		change(c.get(), "global_filter_type", "2");
		// The locked type shows a dialog whose negative button is pressed, yet the choice of 2 is
		// still kept.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		c.pause().stop().destroy();
		idle();
		assertEquals(2, ProfileManager.getProfile().filterType);
		// The profile holds 2 but the server config records 0, and the server still takes an
		// ordinary mail, with receive returning 1.
		assertEquals("0", server.user("alice").config.get("filtertype"));
		assertEquals(1, server.receive("bob@example.org", "alice@corp.example", "Hi", "no white list"));
	}

	@Test
	@Config(qualifiers = "zh-rCN")
	public void aLockedFilterTypeSendsAUserToPaymentAndAGuestToRegister() {
		GlobalSetting a = Robolectric.buildActivity(GlobalSetting.class).setup().get();
		change(a, "global_filter_type", "1");
		AlertDialog help = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(a.getString(R.string.filter_help), shadowOf(help).getMessage());
		// For the logged-in user, the positive button of the filter_help dialog opens Payment.
		help.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(Payment.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

		// After a guest login on the same screen, the positive button leads to the register action
		// instead.
		AccountManager.login(AccountManager.registerAnonymous());
		change(a, "global_filter_type", "2");
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("act_register", shadowOf(a).getNextStartedActivity().getAction());
	}
}
