/*
 * Dialog callback whose confirm button starts the Preview's download. Cancelling is left to the
 * DialogCallback base class.
 */
package com.qualazo.sm.pro.android.activity;

import com.qualazo.sm.pro.util.DialogCallback;

class PreviewTask extends DialogCallback {
    final Preview preview;

    PreviewTask(Preview preview) {
        this.preview = preview;
    }

    @Override
    public void onConfirm() {
        this.preview.startDownload();
    }
}
