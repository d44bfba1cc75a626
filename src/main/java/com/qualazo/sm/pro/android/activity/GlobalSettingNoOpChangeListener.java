/*
 * Change handler that accepts every new value for the preference it is attached to and performs no
 * other work.
 */
package com.qualazo.sm.pro.android.activity;

import android.preference.Preference;
import android.preference.Preference.OnPreferenceChangeListener;

/**
  * Set an empty listener to a preference
  *
  */
class GlobalSettingNoOpChangeListener implements OnPreferenceChangeListener {
    final GlobalSetting setting;

    GlobalSettingNoOpChangeListener(GlobalSetting setting) {
        this.setting = setting;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        // Returning true lets the preference store the value; false would reject it.
        return true;
    }
}
