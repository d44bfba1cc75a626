/*
 * Click handler that opens Contacts from MessageEdit for a result with request code 1, distinct
 * from the codes 2 and 3 that the Bcc and Cc pickers use.
 */
package com.qualazo.sm.pro.android.activity;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

/**
  * Set an listener to the contacts button.
  *
  */
class MessageEditToContactsListener implements OnClickListener {
    final MessageEdit edit;

    MessageEditToContactsListener(MessageEdit edit) {
        this.edit = edit;
    }

    @Override
    public void onClick(View v) {
        Intent i = new Intent(this.edit, Contacts.class);
        this.edit.startActivityForResult(i, 1);
    }
}
