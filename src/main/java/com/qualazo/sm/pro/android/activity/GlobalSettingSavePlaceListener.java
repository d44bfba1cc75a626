/*
 * Click handler for the attachment save place preference on GlobalSetting. When account key
 * PMOS4001 is empty and external storage is mounted, it opens a file-or-folder browser with
 * request code 900. With no storage it shows a short toast. With a non-empty key it opens a help
 * dialog whose buttons are SavePlaceConfirmListener and SavePlaceCancelListener.
 */
package com.qualazo.sm.pro.android.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.preference.Preference;
import android.preference.Preference.OnPreferenceClickListener;
import android.widget.Toast;

import com.qualazo.sm.pro.R;
import com.qualazo.sm.pro.database2.AppUtil;
import com.qualazo.sm.pro.mail.task.AccountManager;
import com.qualazo.sm.pro.mail.task.ProfileManager;

/**
  * Listen the event if to click the preference that used to set
  * the attachment save place.
  *
  */
class GlobalSettingSavePlaceListener implements OnPreferenceClickListener {
    final GlobalSetting setting;

    GlobalSettingSavePlaceListener(GlobalSetting setting) {
        this.setting = setting;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        if (AccountManager.getAccountKey("PMOS4001").equals("")) {
            if (AppUtil.isExternalStorageMounted()) {
                Intent i = new Intent("act_borwse_file_or_folder");
                // The type extra and the request code are both 900, so the returned result can be
                // matched to this request by that code.
                i.putExtra("type", 900);
                // The profile's current attachmentDir is passed under the key attachSavePlace.
                i.putExtra("attachSavePlace", ProfileManager.getProfile().attachmentDir);
                this.setting.startActivityForResult(i, 900);
            } else {
                Toast.makeText(this.setting, R.string.sdcard_not_available, Toast.LENGTH_SHORT).show();
            }
        } else {
            new AlertDialog.Builder(this.setting).setMessage(this.setting.getString(R.string.save_file_help)).setCancelable(false).setPositiveButton(this.setting.getString(R.string.dialog_submit), new SavePlaceConfirmListener(this)).setNegativeButton(this.setting.getString(R.string.dialog_cancel), new SavePlaceCancelListener(this)).show();
        }
        // True on every branch, so the click always counts as handled.
        return true;
    }
}
