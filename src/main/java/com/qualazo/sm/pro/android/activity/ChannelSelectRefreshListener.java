/*
 * Calls the owner's subscribe each time the refresh control is clicked.
 */
package com.qualazo.sm.pro.android.activity;

import android.view.View;

class ChannelSelectRefreshListener implements View.OnClickListener {

	final ChannelSelect owner;

	ChannelSelectRefreshListener(ChannelSelect owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.subscribe();
	}

}
