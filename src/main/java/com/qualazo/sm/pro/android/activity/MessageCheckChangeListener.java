/*
 * Keeps the open message's mark flag in step with the mark checkbox and pushes the changed message
 * to the view's lists.
 */
package com.qualazo.sm.pro.android.activity;

import android.widget.CompoundButton;

class MessageCheckChangeListener implements CompoundButton.OnCheckedChangeListener {
    final MessageView messageView;

    MessageCheckChangeListener(MessageView messageView) {
        this.messageView = messageView;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean checked) {
        // The value is read back from markCheckBox rather than taken from the checked argument.
        this.messageView.currentEmail.mark = this.messageView.markCheckBox.isChecked();
        this.messageView.updateEmailInLists(this.messageView.currentEmail);
    }
}
