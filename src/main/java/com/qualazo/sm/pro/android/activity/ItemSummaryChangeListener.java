/*
 * Change handler for the check frequency preference: it finds the position of the new value in
 * checkFrequencyPref and shows entries at that position as the summary.
 */
package com.qualazo.sm.pro.android.activity;

import android.preference.Preference;
import android.preference.Preference.OnPreferenceChangeListener;

/**
  * Set the summary according to the check item time interval will change
  *
  */
class ItemSummaryChangeListener implements OnPreferenceChangeListener {
    final GlobalSetting setting;

    ItemSummaryChangeListener(GlobalSetting setting) {
        this.setting = setting;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        int index = this.setting.findEntryIndex(this.setting.checkFrequencyPref, (String) newValue);
        preference.setSummary(this.setting.entries[index]);
        // The value is always accepted; this handler only changes the displayed summary.
        return true;
    }
}
