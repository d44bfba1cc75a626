/*
 * Click handler that tells the MessageView to start loading attachments, guarded so nothing
 * happens while no message is open.
 */
package com.qualazo.sm.pro.android.activity;

import android.view.View;

class MessageEditClickListener implements View.OnClickListener {
    final MessageView messageView;

    MessageEditClickListener(MessageView messageView) {
        this.messageView = messageView;
    }

    @Override
    public void onClick(View view) {
        if (this.messageView.currentEmail != null) {
            this.messageView.startLoadingAttachments();
        }

    }
}
