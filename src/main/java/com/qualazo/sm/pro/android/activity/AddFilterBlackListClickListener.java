/*
 * Preference click handler on the GlobalSetting screen that starts the activity for the action
 * act_add_filter with the Filter extra set to 1.
 */
package com.qualazo.sm.pro.android.activity;

import android.content.Intent;
import android.preference.Preference;
import android.preference.Preference.OnPreferenceClickListener;

/**
  * Create the filters according to the filter type
  *
  */
class AddFilterBlackListClickListener implements OnPreferenceClickListener {
    final GlobalSetting setting;

    AddFilterBlackListClickListener(GlobalSetting setting) {
        this.setting = setting;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        Intent i = new Intent("act_add_filter");
        // This value of 1 is the only difference from AddFilterWhiteListClickListener, which sends
        // 2 under the same key.
        i.putExtra("Filter", 1);
        this.setting.startActivity(i);
        // Returning true marks the click as handled.
        return true;
    }
}
