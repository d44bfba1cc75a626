package com.qualazo.sm.pro.android.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;

/**
  * Add an listenr to the send account select
  * to store the selected send account.
  *
  */
class MessageEditItemSelectedListener implements OnItemSelectedListener {
    final MessageEdit edit;

    MessageEditItemSelectedListener(MessageEdit edit) {
        this.edit = edit;
    }

    /**
     * Stores the spinner position as the send account index. Clearing the selection leaves the
     * last index unchanged.
     */
    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        this.edit.selectedAccountIndex = position;
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }
}
