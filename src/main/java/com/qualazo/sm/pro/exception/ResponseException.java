package com.qualazo.sm.pro.exception;

/**
 * A reply could not be read.
 */
public class ResponseException extends RemoteServerException {
	public ResponseException(int code, String message) {
		super(code, message);
	}
}
