package com.qualazo.sm.pro.f;

import com.qualazo.sm.pro.exception.RemoteServerException;

/**
 * The server answered with a non-zero errorcode (407 session expired, 411, 414, 417, 421...).
 */
public class ClientException extends RemoteServerException {
	public ClientException(int code, String message) {
		super(code, message);
	}
}
