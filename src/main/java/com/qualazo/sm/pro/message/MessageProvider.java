/*
 * Supplies the object that message senders cast to an android Handler.
 */
package com.qualazo.sm.pro.message;

public interface MessageProvider {
	Object get();
}
