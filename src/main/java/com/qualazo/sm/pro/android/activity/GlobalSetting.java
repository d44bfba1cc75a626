/*
 * Global settings screen built from the global_setting preference XML. onCreate takes a profile
 * snapshot, finds the preferences, binds listeners, fills summaries, removes preferences not
 * offered outside a Chinese locale, and drops change-password for guests; each step needs the
 * fields set by the one before. Results from the storage chooser (900) and the ringtone picker
 * (1000) are written to shared preferences. On destroy the saved profile is compared with the
 * snapshot, MoveMessagesTask is run, and a CONFIG_CHANGE broadcast carrying the old config goes
 * out when a tracked field changed.
 */
package com.qualazo.sm.pro.android.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.preference.PreferenceManager;

import com.qualazo.sm.pro.R;
import com.qualazo.sm.pro.ShangMail;
import com.qualazo.sm.pro.database2.AppUtil;
import com.qualazo.sm.pro.mail.task.AccountManager;
import com.qualazo.sm.pro.mail.task.ProfileManager;
import com.qualazo.sm.pro.model.HudeeConfig;
import com.qualazo.sm.pro.model.LoginInfo;
import com.qualazo.sm.pro.task.MoveMessagesTask;

import java.text.DecimalFormat;

public class GlobalSetting extends PreferenceActivity implements
		ItemCallback {
	/**
	 * Snapshot of the profile when the screen opened; onDestroy compares it with the saved
	 * profile.
	 */
	private HudeeConfig oldConfig;
	private HudeeConfig newConfig;
	/**
	 * Pads to two digits, for example 9 becomes "09".
	 */
	private final DecimalFormat decimalFormat = new DecimalFormat("00");

	public final int syncIntervalSeconds = 3600;
	public final int syncIntervalLongSeconds = 3700;

	public final int filterModeOne = 1;
	public final int filterModeTwo = 2;
	/**
	 * Minutes since midnight: 540 for 09:00 and 1080 for 18:00.
	 */
	private final int workStartMinutes = 9 * 60;
	private final int workEndMinutes = 18 * 60;

	private PreferenceManager preferenceManager;
	private Preference storagePref;

	private Preference ringtonePref;
	private Preference whiteFilterPref;
	private Preference blackFilterPref;
	
	ListPreference checkFrequencyPref;
	ListPreference keepMailsPref;
	ListPreference filterTypePref;
	private CheckBoxPreference alwaysOnlinePref;
	ListPreference downloadPref;
	private Preference signaturePref;
	private SharedPreferences sharedPrefs;

	private final String attachmentsStorageKey = "global_attachments_storage";
	private final String ringtoneKey = "global_mail_notify_ringtone";

	private final String blackFilterKey = "global_filter_setting_black";
	private final String whiteFilterKey = "global_filter_setting_white";
	private final String checkFrequencyKey = "global_check_frequency";
	private final String keepMailsKey = "global_keep_mails";
	private final String filterTypeKey = "global_filter_type";
	private final String alwaysOnlineKey = "global_working_time_always_online";
	private final String workStartTimeKey = "global_working_time_start_time";
	private final String workEndTimeKey = "global_working_time_end_time";
	private final String downloadKey = "global_download";

	CharSequence[] entries;
	private CharSequence[] entryValues;

	/**
	 * Returns the index of the last entry value equal to currentValue, or -1 with the summary
	 * reset to the current entry. For values "15","30","60" and "30" the result is 1. currentValue
	 * must be non-null, and the entry arrays are cached in fields as a side effect.
	 */
	int findEntryIndex(ListPreference preference, String currentValue) {
		int index = -1;
		entries = preference.getEntries();
		entryValues = preference.getEntryValues();
		for (int i = 0; i < entryValues.length; i++) {
			CharSequence value = entryValues[i];
			if (currentValue.equals(value)) {
				index = i;
			}
		}
		if (index == -1) {
			preference.setSummary(preference.getEntry());
		}
		return index;
	}

	private void bindListeners() {
		storagePref
				.setOnPreferenceClickListener(new GlobalSettingSavePlaceListener(this));
		ringtonePref.setOnPreferenceClickListener(new GlobalSettingClickListener(
				this));

		// Listeners for these preferences are bound only in a Chinese locale, because
		// hideUnsupportedPreferences removes most of them elsewhere.
		if (AppUtil.isChineseLocale()) {
			checkFrequencyPref.setOnPreferenceChangeListener(new ItemSummaryChangeListener(
					this));
			downloadPref.setOnPreferenceChangeListener(new LevelSummaryChangeListener(
					this));
			filterTypePref.setOnPreferenceChangeListener(new FilterSummaryChangeListener(
					this));
			whiteFilterPref
					.setOnPreferenceClickListener(new AddFilterWhiteListClickListener(
							this));
			blackFilterPref
					.setOnPreferenceClickListener(new AddFilterBlackListClickListener(
							this));
		}

		keepMailsPref.setOnPreferenceChangeListener(new KeepMailsSummaryChangeListener(
				this));
		alwaysOnlinePref.setOnPreferenceChangeListener(new GlobalSettingNoOpChangeListener(
				this));
		signaturePref.setIntent(new Intent("act_signature"));

	}

	/**
	 * commit writes synchronously. Only the storage key also refreshes its visible summary.
	 */
	private void saveStringPreference(String prefsKey, String value) {
		SharedPreferences.Editor editor = sharedPrefs.edit();
		editor.putString(prefsKey, value);
		editor.commit();
		if (prefsKey.equals(attachmentsStorageKey)) {
			storagePref.setSummary(value);
		}
	}

	final void openRingtonePicker() {
		Intent intent = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
		intent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_DEFAULT, true);
		intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE,
				RingtoneManager.TYPE_NOTIFICATION);
		intent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_SILENT, false);
		Uri uri = null;
		// Reads the picker preference's own SharedPreferences under its key; null means nothing
		// stored yet.
		String uriString = getStoredRingtone();
		// With no stored ringtone the picker preselects the default notification URI, matching
		// the picker's notification type.
		if (uriString != null)
			uri = Uri.parse(uriString);
		else
			uri = RingtoneManager
					.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
		intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, uri);
		// Request code 1000 is matched in onActivityResult.
		startActivityForResult(intent, 1000);
	}

	private String getStoredRingtone() {
		SharedPreferences preference = ringtonePref.getSharedPreferences();
		String key = ringtonePref.getKey();
		return preference.getString(key, null);
	}

	@Override
	public void onItemEvent(int what, Object object) {
		switch (what) {
		// Event 3200 returns to the inbox, with CLEAR_TOP closing activities above it if it is
		// already in the task.
		case 3200:
			Intent intent = new Intent("act_list_inbox");
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			break;
		}

	}

	private void findPreferences() {
		storagePref = preferenceManager.findPreference(attachmentsStorageKey);
		ringtonePref = preferenceManager.findPreference(ringtoneKey);

		whiteFilterPref = preferenceManager.findPreference(whiteFilterKey);
		blackFilterPref = preferenceManager.findPreference(blackFilterKey);
		checkFrequencyPref = (ListPreference) preferenceManager
				.findPreference(checkFrequencyKey);
		keepMailsPref = (ListPreference) preferenceManager
				.findPreference(keepMailsKey);
		filterTypePref = (ListPreference) preferenceManager
				.findPreference(filterTypeKey);
		alwaysOnlinePref = (CheckBoxPreference) preferenceManager
				.findPreference(alwaysOnlineKey);
		downloadPref = (ListPreference) preferenceManager
				.findPreference(downloadKey);
		// Same store that saveStringPreference writes and getAttachmentsPath reads.
		sharedPrefs = preferenceManager.getSharedPreferences();
		signaturePref = preferenceManager.findPreference("global_signature");
	}

	private String getAttachmentsPath() {
		if (AppUtil.isChineseLocale()) {
			// The default path depends on locale and is used only when nothing is stored.
			return sharedPrefs.getString(attachmentsStorageKey, "/sdcard");
		}
		return sharedPrefs.getString(attachmentsStorageKey,
				"/sdcard/shangmaildownload");
	}

	/**
	 * Each summary shows the label of the chosen entry rather than its stored value.
	 */
	private void updateSummaries() {
		if (AppUtil.isChineseLocale()) {
			checkFrequencyPref.setSummary(checkFrequencyPref.getEntry());
			downloadPref.setSummary(downloadPref.getEntry());
			filterTypePref.setSummary(filterTypePref.getEntry());
		}
		keepMailsPref.setSummary(keepMailsPref.getEntry());
		storagePref.setSummary(getAttachmentsPath());
	}

	private void hideUnsupportedPreferences() {
		// Outside a Chinese locale, locale-specific preferences are removed from their categories;
		// a missing category skips its removals.
		if (!AppUtil.isChineseLocale()) {
			PreferenceCategory generalSetting = (PreferenceCategory) preferenceManager
					.findPreference("global_general_setting");
			if (generalSetting != null) {
				generalSetting.removePreference(checkFrequencyPref);
				generalSetting.removePreference(downloadPref);
				generalSetting.removePreference(preferenceManager
						.findPreference("global_selfbcc"));
				generalSetting.removePreference(preferenceManager
						.findPreference("global_html_mails"));
				generalSetting
						.removePreference(preferenceManager
								.findPreference("global_receive_mail_during_paused"));
			}
			PreferenceCategory filterSetting = (PreferenceCategory) preferenceManager
					.findPreference("global_filter_setting");
			if (filterSetting != null) {
				filterSetting.removePreference(filterTypePref);
				filterSetting.removePreference(whiteFilterPref);
			}
			// Sets the non-Chinese default path, matching getAttachmentsPath.
			storagePref.setDefaultValue("/sdcard/shangmaildownload");
		}
	}

	private void loadOldConfig() {
		oldConfig = ProfileManager.getProfile();
	}

	@Override
	public void onContentChanged() {
		super.onContentChanged();
	}

	/**
	 * Same routing as the account list: guests register, signed-in users pay by locale, no user
	 * does nothing.
	 */
	final void openRegisterOrPayment() {
		LoginInfo loginInfo = AccountManager.getUserAccount();
		if (loginInfo != null) {
			if (loginInfo.anonymous) {
				Intent intent = new Intent("act_register");
				startActivity(intent);
			} else {
				if (AppUtil.isChineseLocale()) {
					// start payment activity
					Intent intent = new Intent(
							"com.qualazo.sm.pro.action_ACTIVITY_PAYMENT");
					intent.setClass(ShangMail.appContext, Payment.class);
					startActivity(intent);
				} else {
					Intent intent = new Intent(this, ChooseGoods.class);
					startActivity(intent);
				}
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		// Cancelled results change nothing.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 900:
				// The chooser returns its path in the "url" extra.
				String path = intent.getStringExtra("url");
				saveStringPreference(attachmentsStorageKey, path);
				storagePref.setSummary(path);
				break;
			case 1000:
				// The picked URI is stored as a string so getStoredRingtone can parse it back.
				Uri pickedUri = (Uri) intent
						.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
				saveStringPreference(ringtonePref.getKey(),
						pickedUri.toString());
				break;
			}
		}
	}

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		// Must precede findPreferences; before the XML is loaded, lookups return null.
		addPreferencesFromResource(R.xml.global_setting);
		loadOldConfig();
		preferenceManager = getPreferenceManager();
		findPreferences();
		bindListeners();
		updateSummaries();
		hideUnsupportedPreferences();
		// A guest has no password of its own: the change-password entry is for a signed-in user.
		LoginInfo user = AccountManager.getUserAccount();
		// A missing user is treated like a guest here.
		if (user == null || user.anonymous) {
			((PreferenceCategory) preferenceManager.findPreference("global_other"))
					.removePreference(preferenceManager.findPreference("global_modify_pass"));
		}
	}

	@Override
	protected void onDestroy() {
		newConfig = ProfileManager.getProfile();
		// Outside a Chinese locale, downloadMode is forced to 1 and saved before the comparison.
		if (!AppUtil.isChineseLocale() && newConfig.downloadMode != 1) {
			newConfig.downloadMode = 1;
			ProfileManager.saveProfile(newConfig);
		}
		// Outside a Chinese locale the task always runs; otherwise only when the profiles differ
		// by equals.
		if (!AppUtil.isChineseLocale()) {
			MoveMessagesTask task = new MoveMessagesTask(this, this);
			task.execute(newConfig, oldConfig);
		} else if (!oldConfig.equals(newConfig)) {
			MoveMessagesTask task = new MoveMessagesTask(this, this);
			task.execute(newConfig, oldConfig);
		}

		broadcastConfigChange(oldConfig, newConfig);
		super.onDestroy();
	}

	public void broadcastConfigChange(HudeeConfig oldConfig,
			HudeeConfig newConfig) {
		// Counts which of five fields differ. Example: only keepMails changed gives 1, so the
		// broadcast is sent; 0 sends nothing.
		int kindCount = 0;
		Intent intent = new Intent(
				"com.qualazo.sm.pro.action.CONFIG_CHANGE");
		Bundle bundle = new Bundle();

		if (oldConfig.workTimeOnly != newConfig.workTimeOnly) {
			kindCount++;
		}
		if (oldConfig.keepMails != newConfig.keepMails) {
			kindCount++;
		}
		if (oldConfig.filterType != newConfig.filterType) {
			kindCount++;
		}
		if (oldConfig.checkFrequency != newConfig.checkFrequency) {
			kindCount++;
		}
		if (oldConfig.downloadMode != newConfig.downloadMode) {
			kindCount++;
		}

		if (kindCount > 0) {
			bundle.putSerializable("pre_config", oldConfig);
			intent.putExtras(bundle);
			// setPackage limits delivery to receivers in this app.
			intent.setPackage(getPackageName());
			sendBroadcast(intent);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Leaves the screen when no account exists, including after returning from another
		// activity.
		if (!AccountManager.hasAccount()) {
			finish();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// The filter entries are enabled only when the PMFS0001 key is empty; otherwise they keep
		// their state from the XML.
		if (AccountManager.getAccountKey("PMFS0001").equals("")) {
			whiteFilterPref.setEnabled(true);
			blackFilterPref.setEnabled(true);
		}

	}
}
