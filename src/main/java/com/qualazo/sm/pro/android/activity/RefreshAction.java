/*
 * Dialog confirm task that restarts the app through the message list.
 */
package com.qualazo.sm.pro.android.activity;

import com.qualazo.sm.pro.util.MessageTask;

class RefreshAction extends MessageTask {
	final MessageList list;

	RefreshAction(MessageList l) {
		list = l;
	}
	@Override
	public void onConfirm() {
		list.restartApp();
	}
}
