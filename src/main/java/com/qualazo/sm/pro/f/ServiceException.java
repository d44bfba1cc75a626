package com.qualazo.sm.pro.f;

/**
 * A failure of a mail-server job, with the server's error code and text (unchecked: callers catch it where no method declares it).
 */
public class ServiceException extends RuntimeException {
	public int code;
	public String message;

	public ServiceException() {
	}

	public ServiceException(int code, String message) {
		super(message);
		this.code = code;
		this.message = message;
	}
}
