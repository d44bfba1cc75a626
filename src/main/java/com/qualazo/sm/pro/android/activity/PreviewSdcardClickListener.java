/*
 * Click handler for the Preview's storage action. Without mounted external storage, it only shows
 * a long sdcard-not-available toast. With storage, an existing local file opens in an external app
 * and a missing one starts the download through onDownloadClick.
 */
package com.qualazo.sm.pro.android.activity;

import android.view.View;
import android.widget.Toast;

import com.qualazo.sm.pro.R;
import com.qualazo.sm.pro.database2.AppUtil;

class PreviewSdcardClickListener implements View.OnClickListener {
    final Preview preview;

    PreviewSdcardClickListener(Preview preview) {
        this.preview = preview;
    }

    @Override
    public void onClick(View view) {
        if (AppUtil.isExternalStorageMounted()) {
            if (this.preview.hasLocalFile()) {
                this.preview.openWithExternalApp();
            } else {
                this.preview.onDownloadClick();
            }

        } else {
            Toast.makeText(this.preview, this.preview.getString(R.string.sdcard_not_available), Toast.LENGTH_LONG).show();
        }
    }
}
