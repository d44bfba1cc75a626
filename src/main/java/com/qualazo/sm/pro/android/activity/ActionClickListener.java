/*
 * Click listener that hands every click to the message list's select-all toggle.
 */
package com.qualazo.sm.pro.android.activity;

import android.view.View;

class ActionClickListener implements View.OnClickListener {
	final MessageList list;

	ActionClickListener(MessageList l) {
		list = l;
	}

	public void onClick(View v) {
		list.toggleSelectAll();
	}
}
