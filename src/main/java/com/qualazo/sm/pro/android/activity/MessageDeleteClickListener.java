/*
 * Click handler that calls editDraft on the MessageView, but only while a message is open. The
 * message itself is not passed.
 */
package com.qualazo.sm.pro.android.activity;

import android.view.View;

class MessageDeleteClickListener implements View.OnClickListener {
    final MessageView messageView;

    MessageDeleteClickListener(MessageView messageView) {
        this.messageView = messageView;
    }

    @Override
    public void onClick(View view) {
        if (this.messageView.currentEmail != null) {
            this.messageView.editDraft();
        }

    }
}
