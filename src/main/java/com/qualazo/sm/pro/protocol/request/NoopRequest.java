/*
 * Builds a request whose operation is Noop and adds no elements of its own.
 */
package com.qualazo.sm.pro.protocol.request;

public class NoopRequest extends RequestBase {

	public NoopRequest() {
		super();
		initRequest();
		setOperation("Noop");
	}
}
