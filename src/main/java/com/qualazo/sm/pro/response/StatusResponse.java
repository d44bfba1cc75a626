package com.qualazo.sm.pro.response;

/**
 * Wraps another response's envelope without reading any fields from it.
 */
public class StatusResponse extends ApiResponse {

	public StatusResponse() {

	}

	public StatusResponse(ApiResponse resp) {
		this.envelope = resp.envelope;
	}

}
