/*
 * Click handler that lets remote images show in the open message.
 */
package com.qualazo.sm.pro.android.activity;

import android.view.View;

import com.qualazo.sm.pro.util.AttachmentUtils;

class ImageLoadClickListener implements View.OnClickListener {
    final MessageView messageView;

    ImageLoadClickListener(MessageView messageView) {
        this.messageView = messageView;
    }

    @Override
    public void onClick(View view) {
        // With no message open, the click does nothing. Otherwise the button hides itself, the
        // WebView stops blocking network images, and the message id is recorded through
        // AttachmentUtils.allowImages.
        if (this.messageView.currentEmail != null) {
            view.setVisibility(View.GONE);
            this.messageView.webSettings.setBlockNetworkImage(false);
            AttachmentUtils.allowImages(this.messageView.currentEmail.id);
        }

    }
}
