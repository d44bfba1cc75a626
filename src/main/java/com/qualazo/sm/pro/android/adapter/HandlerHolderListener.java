/*
 * Exposes a stored Handler through MessageProvider so the adapter can give it to an EmailMessage
 * when it sends updates to registered handlers.
 */
package com.qualazo.sm.pro.android.adapter;

import android.os.Handler;

import com.qualazo.sm.pro.message.MessageProvider;

class HandlerHolderListener implements MessageProvider {

    final MessageListAdapter adapter;

    final Handler handler;

    HandlerHolderListener(MessageListAdapter messageAdapter, Handler handler) {
        this.adapter = messageAdapter;
        this.handler = handler;
    }

    @Override
    public Handler get() {
        return this.handler;
    }

}
