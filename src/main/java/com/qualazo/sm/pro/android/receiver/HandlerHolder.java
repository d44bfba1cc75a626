package com.qualazo.sm.pro.android.receiver;

import android.os.Handler;

import com.qualazo.sm.pro.message.MessageEventListener;

/**
 * Wraps a handler so an EmailMessage can deliver its updates to that handler.
 */
class HandlerHolder implements MessageEventListener {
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
