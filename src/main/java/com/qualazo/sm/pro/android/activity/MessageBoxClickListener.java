/*
 * Click handler that asks the MessageView to delete the message currently shown. The click is
 * ignored while no message is open.
 */
package com.qualazo.sm.pro.android.activity;

import android.view.View;

class MessageBoxClickListener implements android.view.View.OnClickListener {
    final MessageView messageView;

    MessageBoxClickListener(MessageView messageView) {
        this.messageView = messageView;
    }

    @Override
    public void onClick(View view) {
        if (this.messageView.currentEmail != null) {
            this.messageView.deleteEmail(this.messageView.currentEmail);
        }

    }
}
