package com.qualazo.sm.pro.response;

/**
 * Shares the envelope of the generic response; has no accessors of its own.
 */
public class ProfileResponse extends ApiResponse {

	public ProfileResponse(ApiResponse resp) {
		super();
		this.envelope = resp.envelope;
	}

}
