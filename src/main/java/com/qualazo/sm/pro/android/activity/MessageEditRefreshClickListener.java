package com.qualazo.sm.pro.android.activity;

import android.view.View;
import android.view.View.OnClickListener;

/**
  * Listen the event that user click refresh button.
  *
  */
class MessageEditRefreshClickListener implements OnClickListener {
    final MessageEdit edit;

    MessageEditRefreshClickListener(MessageEdit edit) {
        this.edit = edit;
    }

    /**
     * Saves the mail as a draft.
     */
    @Override
    public void onClick(View view) {
        this.edit.saveDraft();
    }
}
