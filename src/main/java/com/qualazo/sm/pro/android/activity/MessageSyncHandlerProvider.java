/*
 * MessageProvider that hands out, on each get call, the same Handler it received when built, so
 * posted work lands on that handler's thread.
 */
package com.qualazo.sm.pro.android.activity;

import android.os.Handler;

import com.qualazo.sm.pro.message.MessageProvider;

class MessageSyncHandlerProvider implements MessageProvider {
    final MessageView messageView;

    final Handler handler;

    MessageSyncHandlerProvider(MessageView messageView, Handler handler) {
        this.messageView = messageView;
        this.handler = handler;
    }

    @Override
    public Handler get() {
        return this.handler;
    }
}
