/*
 * Click handler whose action depends on the open message's folder. Folder value 2 opens the
 * message for editing, any other folder starts a reply-all to it, and with no open message nothing
 * happens.
 */
package com.qualazo.sm.pro.android.activity;

import android.view.View;

class MessageActionClickListener implements View.OnClickListener {
    final MessageView messageView;

    MessageActionClickListener(MessageView messageView) {
        this.messageView = messageView;
    }

    @Override
    public void onClick(View view) {
        if (this.messageView.currentEmail != null) {
            if (this.messageView.currentEmail.folder == 2) {
                this.messageView.editEmail();
            } else {
                this.messageView.replyAllEmail(this.messageView.currentEmail);
            }
        }

    }
}
