/*
 * Change handler for the filter type preference on GlobalSetting. It finds the position of the new
 * value, shows the entry at that position as the summary, and for a nonzero position may open a
 * help dialog whose buttons are FilterHelpConfirmListener and FilterHelpCancelListener.
 */
package com.qualazo.sm.pro.android.activity;

import android.app.AlertDialog;
import android.preference.Preference;
import android.preference.Preference.OnPreferenceChangeListener;

import com.qualazo.sm.pro.R;
import com.qualazo.sm.pro.mail.task.AccountManager;

/**
  * Set the summary according to the filter
  * is changing
  *
  */
class FilterSummaryChangeListener implements OnPreferenceChangeListener {
    final GlobalSetting setting;

    FilterSummaryChangeListener(GlobalSetting setting) {
        this.setting = setting;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        // The result of findEntryIndex on filterTypePref indexes entries directly, with no range
        // check.
        int index3 = this.setting.findEntryIndex(this.setting.filterTypePref, (String) newValue);
        preference.setSummary(this.setting.entries[index3]);
        // The dialog shows only when the index is not 0 and the PMFS0001 key is non-empty. For
        // example, index 2 with an empty key shows nothing.
        if (!(index3 == 0 || AccountManager.getAccountKey("PMFS0001").equals(""))) {
            new AlertDialog.Builder(this.setting).setMessage(this.setting.getString(R.string.filter_help)).setCancelable(false).setPositiveButton(this.setting.getString(R.string.dialog_submit), new FilterHelpConfirmListener(this)).setNegativeButton(this.setting.getString(R.string.dialog_cancel), new FilterHelpCancelListener(this)).show();
        }
        // True in every case, so the value is stored whether or not the dialog appears.
        return true;
    }
}
