/*
 * Pairs a Handler with the task that created it; get returns the handler, so MoveToTrashTask can
 * pass it to an EmailMessage as a MessageProvider.
 */
package com.qualazo.sm.pro.task;

import android.os.Handler;

import com.qualazo.sm.pro.message.MessageProvider;

class HandlerHolder implements MessageProvider {

	final BaseTask task;

	HandlerHolder(BaseTask task, Handler handler) {
		this.task = task;
		this.handler = handler;
	}

	@Override
	public Handler get() {
		return handler;
	}

	final Handler handler;
}
