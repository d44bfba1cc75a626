package com.qualazo.sm.pro.g;

import com.qualazo.sm.pro.protocol.request.NoopRequest;
import com.qualazo.sm.pro.response.ApiResponse;
import com.qualazo.sm.pro.response.UpdateListParser;

/**
 * Polls the server for what changed since the last poll (N:message, N:account...).
 */
public class StatusTask extends RequestTask {

	public StatusTask() {
		request = new NoopRequest();
	}

	@Override
	protected Object parse(ApiResponse response) {
		return new UpdateListParser(response);
	}
}
