/*
 * Keeps a channel item's subscribed flag in step with its check box, for clicks on the box itself
 * and on the row's name.
 */
package com.qualazo.sm.pro.android.adapter;

import android.view.View;
import android.widget.CheckBox;

import com.qualazo.sm.pro.model.FileItem;

class ChannelCheckListener implements View.OnClickListener {

	final ChannelAdapter adapter;
	FileItem item = null;
	CheckBox checkBox = null;

	ChannelCheckListener(ChannelAdapter adapter, FileItem item, CheckBox checkBox) {
		this.adapter = adapter;
		this.item = item;
		this.checkBox = checkBox;
	}

	@Override
	public void onClick(View v) {
		// The check box has already toggled itself before onClick runs, so its new state is read
		// as is; a click on the name must toggle the box by hand first.
		if (v instanceof CheckBox) {
			item.subscribed = ((CheckBox) v).isChecked();
		} else {
			boolean b = checkBox.isChecked();
			checkBox.setChecked(!b);
			item.subscribed = checkBox.isChecked();
		}
	}
}
