/*
 * Click handler that moves to the previous message. Pending MessageView tasks are cancelled before
 * showPrevEmail runs, and nothing happens while no message is open.
 */
package com.qualazo.sm.pro.android.activity;

import android.view.View;

class MessageSendClickListener implements View.OnClickListener {
    final MessageView messageView;

    MessageSendClickListener(MessageView messageView) {
        this.messageView = messageView;
    }

    @Override
    public void onClick(View view) {
        if (this.messageView.currentEmail != null) {
            this.messageView.cancelTasks();
            this.messageView.showPrevEmail();
        }

    }
}
