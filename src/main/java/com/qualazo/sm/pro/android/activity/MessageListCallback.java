package com.qualazo.sm.pro.android.activity;

import com.qualazo.sm.pro.util.MessageTask;

/**
 * Dialog task that adds the stored sender address to the black list when the user confirms.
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
		list.addToBlackList(subject);
	}

}
