package com.qualazo.sm.pro.response;

/**
 * Shares the root of the generic response; has no accessors of its own.
 */
public class ProfileResponse extends ApiResponse {

	public ProfileResponse(ApiResponse resp) {
		super();
		this.root = resp.root;
	}

}
