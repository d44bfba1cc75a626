package com.qualazo.sm.pro.exception;

import com.qualazo.sm.pro.f.ServiceException;

/**
 * The server answered with an error code.
 */
public class RemoteServerException extends ServiceException {
	public RemoteServerException(int code, String message) {
		super(code, message);
	}
}
