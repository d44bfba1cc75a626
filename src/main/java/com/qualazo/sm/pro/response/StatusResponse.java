package com.qualazo.sm.pro.response;

/**
 * Wraps another response's root without reading any fields from it.
 */
public class StatusResponse extends ApiResponse {

	public StatusResponse() {

	}

	public StatusResponse(ApiResponse resp) {
		this.root = resp.root;
	}

}
