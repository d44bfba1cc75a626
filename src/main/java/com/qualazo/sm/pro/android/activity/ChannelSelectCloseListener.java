/*
 * Closes the channel selection screen by finishing the owning activity when the close control is
 * clicked.
 */
package com.qualazo.sm.pro.android.activity;

import android.view.View;

class ChannelSelectCloseListener implements View.OnClickListener {

	final ChannelSelect owner;

	ChannelSelectCloseListener(ChannelSelect owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.finish();
	}

}
