/*
 * Click listener that toggles the recipients display of its MessageView on any click.
 */
package com.qualazo.sm.pro.android.activity;

import android.view.View;

class MessageViewClickListener implements View.OnClickListener {
	final MessageView view;

	MessageViewClickListener(MessageView v) {
		view = v;
	}

	public void onClick(View v) {
		view.toggleRecipients();
	}
}
