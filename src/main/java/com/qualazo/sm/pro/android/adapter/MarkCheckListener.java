/*
 * Copies a thread row's mark box state into its email and asks the MessageView to update that
 * email in its lists.
 */
package com.qualazo.sm.pro.android.adapter;

import android.view.View;
import android.widget.CheckBox;

import com.qualazo.sm.pro.model.MailSummary;
import com.qualazo.sm.pro.util.Logger;

class MarkCheckListener implements View.OnClickListener {
    final ThreadAdapter adapter;
    private MailSummary email;
    private CheckBox checkBox;

    public MarkCheckListener(ThreadAdapter threadAdapter, MailSummary email, CheckBox checkBox) {
        this.adapter = threadAdapter;
        this.email = email;
        this.checkBox = checkBox;
    }

    @Override
    public void onClick(View v) {
        Logger.debug(ThreadAdapter.TAG, "===>" + checkBox.isChecked());
        // A CheckBox toggles itself before its click listener runs, so isChecked already holds the
        // new state.
        email.mark = checkBox.isChecked();
        adapter.messageView.updateEmailInLists(email);
    }
}
