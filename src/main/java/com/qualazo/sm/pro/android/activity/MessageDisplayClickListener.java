/*
 * Click handler that starts a reply to the message currently open in the MessageView, ignoring the
 * click while no message is open.
 */
package com.qualazo.sm.pro.android.activity;

import android.view.View;

class MessageDisplayClickListener implements View.OnClickListener {
    final MessageView messageView;

    MessageDisplayClickListener(MessageView messageView) {
        this.messageView = messageView;
    }

    @Override
    public void onClick(View view) {
        if (this.messageView.currentEmail != null) {
            this.messageView.replyEmail(this.messageView.currentEmail);
        }

    }
}
