package com.qualazo.sm.pro.exception;

/**
 * A request could not be sent.
 */
public class RequestException extends NetworkException {
	public RequestException(int code, String message) {
		super(code, message);
	}
}
