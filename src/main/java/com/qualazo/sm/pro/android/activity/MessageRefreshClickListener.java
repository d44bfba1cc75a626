/*
 * Click handler that calls addSenderToContacts on the MessageView for every click, whichever view
 * was clicked.
 */
package com.qualazo.sm.pro.android.activity;

import android.view.View;

class MessageRefreshClickListener implements View.OnClickListener {
    final MessageView messageView;

    MessageRefreshClickListener(MessageView messageView) {
        this.messageView = messageView;
    }

    @Override
    public void onClick(View view) {
        this.messageView.addSenderToContacts();
    }
}
