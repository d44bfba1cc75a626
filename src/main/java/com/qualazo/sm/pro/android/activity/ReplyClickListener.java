/*
 * Click handler that calls toggleRecipients on its MessageView, regardless of whether a message is
 * currently open.
 */
package com.qualazo.sm.pro.android.activity;

import android.view.View;

class ReplyClickListener implements View.OnClickListener {
    final MessageView messageView;

    ReplyClickListener(MessageView messageView) {
        this.messageView = messageView;
    }

    @Override
    public void onClick(View view) {
        this.messageView.toggleRecipients();
    }
}
