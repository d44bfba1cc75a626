/*
 * Dialog callback that carries the id of the notice string shown to the user and acts on it when
 * confirmed. The move-to-trash notice moves the mail to trash, the delete notice deletes it
 * permanently, and any other id does nothing.
 */
package com.qualazo.sm.pro.android.activity;

import com.qualazo.sm.pro.R;
import com.qualazo.sm.pro.model.MailSummary;
import com.qualazo.sm.pro.util.DialogCallback;

class MoveOrDeleteNoticeAction extends DialogCallback {
    final MessageView messageView;

    final int noticeId;

    final MailSummary mail;

    MoveOrDeleteNoticeAction(MessageView messageView, int noticeId, MailSummary mail) {
        this.messageView = messageView;
        this.noticeId = noticeId;
        this.mail = mail;
    }

    @Override
    public void onConfirm() {
        if (this.noticeId == R.string.email_move_to_trash_notice) {
            this.messageView.moveToTrash(this.mail);
        } else if (this.noticeId == R.string.email_delete_notice) {
            this.messageView.permanentlyDelete(this.mail);
        }
    }
}
