package com.qualazo.sm.pro.f;

/**
 * The mail server did not answer in time.
 */
public class TimeoutException extends ServerException {
	public TimeoutException(int code, String message) {
		super(code, message);
	}
}
