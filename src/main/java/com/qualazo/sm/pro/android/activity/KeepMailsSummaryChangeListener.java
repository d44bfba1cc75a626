/*
 * Change handler for the keep mails preference: it finds the new value in keepMailsPref and shows
 * the matching item of entries as the summary.
 */
package com.qualazo.sm.pro.android.activity;

import android.preference.Preference;
import android.preference.Preference.OnPreferenceChangeListener;

/**
  * Set the summary according to the time of keeping mails
  * will change.
  *
  */
class KeepMailsSummaryChangeListener implements OnPreferenceChangeListener {
    final GlobalSetting setting;

    KeepMailsSummaryChangeListener(GlobalSetting setting) {
        this.setting = setting;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        // The returned index is used on entries without a range check, so it must fall within that
        // array.
        int index = this.setting.findEntryIndex(this.setting.keepMailsPref, (String) newValue);
        preference.setSummary(this.setting.entries[index]);
        return true;
    }
}
