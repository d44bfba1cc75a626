package com.qualazo.sm.pro.g;

import com.qualazo.sm.pro.response.ApiResponse;
import com.qualazo.sm.pro.response.MessageListParser;

/**
 * Lists the identities of one type of item waiting on the server ("Message": new mails).
 */
public class StringTask extends RequestTask {

	public StringTask(String type) {
		request = EmailTask.list(type);
	}

	@Override
	protected Object parse(ApiResponse response) {
		return new MessageListParser(response);
	}
}
