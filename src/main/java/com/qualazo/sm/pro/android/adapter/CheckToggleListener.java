/*
 * Lets a click on another view toggle a message row's check box, then hands the box to the
 * ReadCheckListener so the selection logic runs with the box's new checked state.
 */
package com.qualazo.sm.pro.android.adapter;

import android.view.View;
import android.widget.CheckBox;

class CheckToggleListener implements View.OnClickListener {
    final MessageListAdapter adapter;
    CheckBox checkBox;
    ReadCheckListener listener;

    CheckToggleListener(MessageListAdapter messageListAdapter, CheckBox checkBox,
            ReadCheckListener listener) {
        this.adapter = messageListAdapter;
        this.checkBox = null;
        this.listener = null;
        this.checkBox = checkBox;
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        checkBox.setChecked(!checkBox.isChecked());
        listener.onClick(checkBox);
    }
}
