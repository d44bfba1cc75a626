/*
 * Toggles a mark check box from a click on some view, stores the new state in the email's mark
 * flag and passes the email to the list activity's saveAndSend.
 */
package com.qualazo.sm.pro.android.adapter;

import android.view.View;
import android.widget.CheckBox;

import com.qualazo.sm.pro.model.MailSummary;
import com.qualazo.sm.pro.util.Logger;

class MarkClickListener implements View.OnClickListener {
    MailSummary email;
    CheckBox checkBox;
    final MessageListAdapter adapter;
    ReadCheckListener readListener;

    MarkClickListener(MessageListAdapter messageListAdapter, MailSummary email, CheckBox checkBox) {
        this.adapter = messageListAdapter;
        this.email = null;
        this.checkBox = null;
        this.readListener = null;
        this.email = email;
        this.checkBox = checkBox;
    }

    @Override
    public void onClick(View v) {
        // Logs the mark value as it was before this click.
        Logger.debug(MessageListAdapter.TAG, "email.mark : " + email.mark);
        // The box is toggled by hand here, so the flag copied next is the new state.
        checkBox.setChecked(!checkBox.isChecked());
        email.mark = checkBox.isChecked();
        adapter.activity.saveAndSend(email);
    }
}
