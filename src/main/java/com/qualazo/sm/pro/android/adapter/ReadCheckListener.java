/*
 * Keeps a message's selection in step with its check box: the email's selected flag and the
 * activity's set of selected ids follow the box, then the activity's buttons and selection bar are
 * refreshed.
 */
package com.qualazo.sm.pro.android.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

import com.qualazo.sm.pro.R;
import com.qualazo.sm.pro.model.MailSummary;
import com.qualazo.sm.pro.util.Logger;

class ReadCheckListener implements View.OnClickListener {
    MailSummary email;
    final MessageListAdapter adapter;

    ReadCheckListener(MessageListAdapter messageListAdapter, MailSummary email) {
        this.adapter = messageListAdapter;
        this.email = null;
        this.email = email;
    }

    @Override
    public void onClick(View v) {
        // The clicked view must be the CheckBox itself; CheckToggleListener also calls this with
        // the box.
        CheckBox checkbox = (CheckBox) v;
        Button btn = (Button) adapter.activity.findViewById(R.id.list_button_haveread);
        email.selected = checkbox.isChecked();
        Logger.debug(MessageListAdapter.TAG, "email.selected : " + email.selected);
        if (email.selected) {
            adapter.activity.addSelectedId(email.id);
        } else {
            adapter.activity.removeSelectedId(email.id);
        }

        adapter.activity.updateSelectAllButton();

        // When folderType is 2, the list_button_haveread button is hidden after every selection
        // change.
        if (adapter.activity.folderType == 2) {
            btn.setVisibility(View.GONE);
        }
        adapter.activity.updateSelectionBar();
    }
}
