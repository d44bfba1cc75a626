/*
 * Dispatches on a string resource id carried in msg.what; only the load-failure id reaches the
 * owner, and any other code is ignored.
 */
package com.qualazo.sm.pro.android.activity;

import android.os.Handler;
import android.os.Message;

import com.qualazo.sm.pro.R;

class ChannelSelectHandler extends Handler {

	ChannelSelectHandler(ChannelSelect owner) {
		this.owner = owner;
	}

	final ChannelSelect owner;

	@Override
	public void handleMessage(Message msg) {
		int type = msg.what;
		switch (type) {
		case R.string.load_channel_failed:
			owner.showLoadFailed();
			break;
		default:
			break;
		}
	}

}
