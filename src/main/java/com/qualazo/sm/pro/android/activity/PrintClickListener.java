/*
 * Click handler that calls toggleRecipients on the MessageView for each click, the same action the
 * reply and forward listeners perform.
 */
package com.qualazo.sm.pro.android.activity;

import android.view.View;

class PrintClickListener implements View.OnClickListener {
    final MessageView messageView;

    PrintClickListener(MessageView messageView) {
        this.messageView = messageView;
    }

    @Override
    public void onClick(View view) {
        this.messageView.toggleRecipients();
    }
}
