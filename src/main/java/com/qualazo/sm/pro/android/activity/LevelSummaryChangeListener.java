/*
 * Change handler for the download level preference: it finds the new value in downloadPref and
 * shows the matching item of entries as the summary.
 */
package com.qualazo.sm.pro.android.activity;

import android.preference.Preference;
import android.preference.Preference.OnPreferenceChangeListener;

/**
  * Set the summary according to the download level
  * will change.
  *
  */
class LevelSummaryChangeListener implements OnPreferenceChangeListener {
    final GlobalSetting setting;

    LevelSummaryChangeListener(GlobalSetting setting) {
        this.setting = setting;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        int index = this.setting.findEntryIndex(this.setting.downloadPref, (String) newValue);
        preference.setSummary(this.setting.entries[index]);
        // True in every case, so the new level is always stored.
        return true;
    }
}
