/*
 * Click handler that opens Contacts from MessageEdit with request code 2. The To and Cc pickers
 * use codes 1 and 3, which keeps the three results apart.
 */
package com.qualazo.sm.pro.android.activity;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

class MessageEditBccContactsListener implements OnClickListener {
    final MessageEdit edit;

    MessageEditBccContactsListener(MessageEdit edit) {
        this.edit = edit;
    }

    @Override
    public void onClick(View v) {
        Intent i = new Intent(this.edit, Contacts.class);
        this.edit.startActivityForResult(i, 2);
    }
}
