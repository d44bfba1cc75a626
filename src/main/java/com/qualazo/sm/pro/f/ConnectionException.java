package com.qualazo.sm.pro.f;

/**
 * Sending failed on an I/O error or lack of memory.
 */
public class ConnectionException extends ServiceException {
	public ConnectionException() {
	}
}
