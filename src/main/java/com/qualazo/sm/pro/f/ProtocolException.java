package com.qualazo.sm.pro.f;

/**
 * Local storage is full, so a mail could not be stored.
 */
public class ProtocolException extends ServiceException {
	public ProtocolException() {
	}
}
