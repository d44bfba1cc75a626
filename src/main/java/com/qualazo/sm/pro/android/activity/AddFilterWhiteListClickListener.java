/*
 * Preference click handler that starts the act_add_filter activity from GlobalSetting with the
 * Filter extra set to 2 and reports the click as handled.
 */
package com.qualazo.sm.pro.android.activity;

import android.content.Intent;
import android.preference.Preference;
import android.preference.Preference.OnPreferenceClickListener;

class AddFilterWhiteListClickListener implements OnPreferenceClickListener {
    final GlobalSetting setting;

    AddFilterWhiteListClickListener(GlobalSetting setting) {
        this.setting = setting;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        Intent i = new Intent("act_add_filter");
        // The action is the same as in the black-list handler; only this extra value differs.
        i.putExtra("Filter", 2);
        this.setting.startActivity(i);
        return true;
    }
}
