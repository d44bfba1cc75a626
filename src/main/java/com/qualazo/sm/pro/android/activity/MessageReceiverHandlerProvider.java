/*
 * MessageProvider that returns the Handler passed to its constructor on every get call, so
 * anything posted through it reaches that handler's thread.
 */
package com.qualazo.sm.pro.android.activity;

import android.os.Handler;

import com.qualazo.sm.pro.message.MessageProvider;

class MessageReceiverHandlerProvider implements MessageProvider {
    final MessageView messageView;

    final Handler handler;

    MessageReceiverHandlerProvider(MessageView messageView, Handler handler) {
        this.messageView = messageView;
        this.handler = handler;
    }

    @Override
    public Handler get() {
        return this.handler;
    }
}
