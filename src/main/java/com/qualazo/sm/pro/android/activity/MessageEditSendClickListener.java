/*
 * Send button handler that forwards each click to MessageEdit.validateAndSend without inspecting
 * the pressed view.
 */
package com.qualazo.sm.pro.android.activity;

import android.view.View;
import android.view.View.OnClickListener;

/**
  * Listen the event that user click send button.
  *
  */
class MessageEditSendClickListener implements OnClickListener {
    final MessageEdit edit;

    MessageEditSendClickListener(MessageEdit edit) {
        this.edit = edit;
    }

    @Override
    public void onClick(View v) {
        this.edit.validateAndSend();
    }
}
