/*
 * Lets a tap anywhere on a contact row toggle its check box; setChecked does not fire click
 * listeners, so onClick calls the check listener itself to update the selection map.
 */
package com.qualazo.sm.pro.android.adapter;

import android.view.View;
import android.widget.CheckBox;

class ContactRowClickListener implements View.OnClickListener {

	final ContactAdapter adapter;
	CheckBox checkBox = null;
	ContactCheckListener listener = null;

	ContactRowClickListener(final ContactAdapter adapter, CheckBox checkBox, ContactCheckListener listener) {
		this.adapter = adapter;
		this.checkBox = checkBox;
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		checkBox.setChecked(!checkBox.isChecked());
		listener.onClick(checkBox);
	}
}
