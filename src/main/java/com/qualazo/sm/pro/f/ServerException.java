package com.qualazo.sm.pro.f;

import com.qualazo.sm.pro.exception.NetworkException;

/**
 * The mail server could not be reached (code 9999: nothing to fetch).
 */
public class ServerException extends NetworkException {
	public ServerException(int code, String message) {
		super(code, message);
	}
}
