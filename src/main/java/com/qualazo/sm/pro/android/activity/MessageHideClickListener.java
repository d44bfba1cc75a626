/*
 * Click handler that starts the MessageView's attachment task for the open message and then hides
 * the load-content button. With no message open, neither step runs.
 */
package com.qualazo.sm.pro.android.activity;

import android.view.View;

class MessageHideClickListener implements View.OnClickListener {
    final MessageView messageView;

    MessageHideClickListener(MessageView messageView) {
        this.messageView = messageView;
    }

    @Override
    public void onClick(View view) {
        if (this.messageView.currentEmail != null) {
            this.messageView.startAttachmentTask();
            this.messageView.loadContentButton.setVisibility(View.GONE);
        }

    }
}
