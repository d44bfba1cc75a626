/*
 * Runnable that refreshes the owning message list by passing null to refreshMailList.
 */
package com.qualazo.sm.pro.android.activity;

class MessageListLoader implements Runnable {
	final MessageList list;

	MessageListLoader(MessageList l) {
		list = l;
	}
	public void run() {
		list.refreshMailList(null);
	}
}
