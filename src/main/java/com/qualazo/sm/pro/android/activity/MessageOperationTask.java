/*
 * Dialog callback bound to one message. Confirming starts that message's attachment download,
 * while cancelling re-enables the download button for the same message.
 */
package com.qualazo.sm.pro.android.activity;

import com.qualazo.sm.pro.model.EmailMessage;
import com.qualazo.sm.pro.util.DialogCallback;

class MessageOperationTask extends DialogCallback {
    final MessageView messageView;

    final EmailMessage message;

    MessageOperationTask(MessageView messageView, EmailMessage message) {
        this.messageView = messageView;
        this.message = message;
    }

    @Override
    public void onConfirm() {
        this.messageView.startAttachmentDownload(this.message);
    }

    @Override
    public void onCancel() {
        this.messageView.enableDownloadButton(this.message);
    }
}
