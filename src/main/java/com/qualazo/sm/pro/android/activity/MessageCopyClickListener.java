/*
 * Click handler that starts forwarding the message currently open in the MessageView, and does
 * nothing when no message is open.
 */
package com.qualazo.sm.pro.android.activity;

import android.view.View;

class MessageCopyClickListener implements View.OnClickListener {
    final MessageView messageView;

    MessageCopyClickListener(MessageView messageView) {
        this.messageView = messageView;
    }

    @Override
    public void onClick(View view) {
        if (this.messageView.currentEmail != null) {
            this.messageView.forwardEmail(this.messageView.currentEmail);
        }

    }
}
