/*
 * Button click handler that holds one AddEmailAccount and, on each click, calls its save method;
 * the clicked view is ignored.
 */
package com.qualazo.sm.pro.android.activity;

import android.view.View;
import android.view.View.OnClickListener;

class AddEmailAccountClickListener implements OnClickListener {
    final AddEmailAccount account;

    AddEmailAccountClickListener(AddEmailAccount account) {
        this.account = account;
    }

    /**
     * Delegates to save on the owning screen.
     */
    @Override
    public void onClick(View view) {
        this.account.save();
    }
}
