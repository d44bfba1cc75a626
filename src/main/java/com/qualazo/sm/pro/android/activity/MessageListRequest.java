package com.qualazo.sm.pro.android.activity;

import android.content.Intent;

import com.qualazo.sm.pro.util.MessageListLoader;

/**
 * Page size follows the current folder type of the list.
 */
class MessageListRequest extends MessageListLoader {
	final MessageList list;

	MessageListRequest(MessageList l, int requestType, Intent i) {
		super(requestType, i);
		list = l;
	}

	// Called from the superclass constructor, before list is set: the intent carries the list's
	// folder type.
	@Override
	protected int getPageSize() {
		return getLimit(getIntent().getIntExtra("shangmail.intent.extra.EMAIL_FOLDER", 0));
	}
}
