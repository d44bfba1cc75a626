package com.qualazo.sm.pro.response;

/**
 * Shares the root of the generic response; has no accessors of its own.
 */
public class SyncResponse extends ApiResponse {

	public SyncResponse(ApiResponse resp) {
		this.root = resp.root;
	}

}
