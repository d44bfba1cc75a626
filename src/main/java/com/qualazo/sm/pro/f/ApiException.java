package com.qualazo.sm.pro.f;

/**
 * A request the client refuses before sending (code -1: the account already exists).
 */
public class ApiException extends ClientException {
	public ApiException(int code, String message) {
		super(code, message);
	}
}
