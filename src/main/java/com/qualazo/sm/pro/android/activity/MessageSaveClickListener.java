/*
 * Click handler that moves to the next message. The MessageView's running tasks are cancelled
 * first, then showNextEmail runs; both steps are skipped when no message is open.
 */
package com.qualazo.sm.pro.android.activity;

import android.view.View;

class MessageSaveClickListener implements View.OnClickListener {
    final MessageView messageView;

    MessageSaveClickListener(MessageView messageView) {
        this.messageView = messageView;
    }

    @Override
    public void onClick(View view) {
        if (this.messageView.currentEmail != null) {
            this.messageView.cancelTasks();
            this.messageView.showNextEmail();
        }

    }
}
