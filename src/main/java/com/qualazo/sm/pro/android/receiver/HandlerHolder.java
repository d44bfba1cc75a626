/*
 * Adapts one view handler to the provider interface, so a message built by the push task posts to
 * that handler.
 */
package com.qualazo.sm.pro.android.receiver;

import android.os.Handler;

import com.qualazo.sm.pro.message.MessageProvider;

class HandlerHolder implements MessageProvider {
	final PushEventTask owner;
	final Handler handler;

	HandlerHolder(PushEventTask owner, Handler handler) {
		this.owner = owner;
		this.handler = handler;
	}

	@Override
	public Handler get() {
		return handler;
	}
}
