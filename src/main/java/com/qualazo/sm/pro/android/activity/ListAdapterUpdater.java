/*
 * Runnable that builds a new MessageListAdapter over the list's current mails at the given
 * position and installs it in place of any previous adapter.
 */
package com.qualazo.sm.pro.android.activity;

import com.qualazo.sm.pro.android.adapter.MessageListAdapter;

class ListAdapterUpdater implements Runnable {
	final MessageList list;
	final int position;

	ListAdapterUpdater(MessageList l, int pos) {
		list = l;
		position = pos;
	}
	public void run() {
		list.mailAdapter = new MessageListAdapter(list, position, list.mailList);
		list.setListAdapter(list.mailAdapter);
	}
}
