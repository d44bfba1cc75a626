package com.qualazo.sm.pro.android.activity;

import com.qualazo.sm.pro.util.MessageTask;

/**
 * Dialog task that reloads the list with the stored subject when the user confirms.
 */
class MessageListCallback extends MessageTask {
	final MessageList list;
	final String subject;

	MessageListCallback(MessageList l, String s) {
		list = l;
		subject = s;
	}

	@Override
	public void onConfirm() {
		list.reloadWithData(subject);
	}

}
