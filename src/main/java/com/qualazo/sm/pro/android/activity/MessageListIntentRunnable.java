/*
 * Runnable that applies an intent to the message list, reloads and refreshes its mails, and then
 * starts AppUtil if its settings are not ready yet.
 */
package com.qualazo.sm.pro.android.activity;

import android.content.Intent;

import com.qualazo.sm.pro.database2.AppUtil;

class MessageListIntentRunnable implements Runnable {
	final MessageList list;
	final Intent intent;

	MessageListIntentRunnable(MessageList l, Intent i) {
		list = l;
		intent = i;
	}
	public void run() {
		list.handleIntent(intent);
		list.reloadMailList();
		list.refreshMailList(null);
		if (!AppUtil.isSettingsReady()) {
			AppUtil.startup();
		}
	}
}
