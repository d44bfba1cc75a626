/*
 * Close button handler that passes every click to MessageEdit.confirmExit without examining the
 * pressed view.
 */
package com.qualazo.sm.pro.android.activity;

import android.view.View;
import android.view.View.OnClickListener;

/**
  * Listen the event that user click close button.
  *
  */
class MessageEditCloseClickListener implements OnClickListener {
    final MessageEdit edit;

    MessageEditCloseClickListener(MessageEdit edit) {
        this.edit = edit;
    }

    @Override
    public void onClick(View v) {
        this.edit.confirmExit();
    }
}
