package com.qualazo.sm.pro.exception;

import com.qualazo.sm.pro.f.ServiceException;

/**
 * The server could not be reached or the exchange broke off.
 */
public class NetworkException extends ServiceException {
	public NetworkException(int code, String message) {
		super(code, message);
	}
}
