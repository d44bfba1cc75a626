package com.qualazo.sm.pro.android.activity;

import android.content.Intent;

import com.qualazo.sm.pro.util.PagedRequest;

/**
 * Page size follows the current folder type of the list.
 */
class MessageListRequest extends PagedRequest {
	final MessageList list;

	MessageListRequest(MessageList l, int requestType, Intent i) {
		super(requestType, i);
		list = l;
	}

	@Override
	protected int getPageSize() {
		return getLimit(list.folderType);
	}
}
