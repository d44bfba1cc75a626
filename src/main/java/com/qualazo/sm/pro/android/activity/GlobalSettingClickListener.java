/*
 * Preference click handler that asks its GlobalSetting to open the ringtone picker and returns
 * true so the click counts as handled.
 */
package com.qualazo.sm.pro.android.activity;

import android.preference.Preference;
import android.preference.Preference.OnPreferenceClickListener;

class GlobalSettingClickListener implements OnPreferenceClickListener {
    final GlobalSetting setting;

    GlobalSettingClickListener(GlobalSetting setting) {
        this.setting = setting;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        this.setting.openRingtonePicker();
        return true;
    }
}
