package com.qualazo.sm.pro.android.activity;

import android.os.Handler;

import com.qualazo.sm.pro.message.MessageProvider;

class MessageEditHandlerProviderTwo implements MessageProvider {
    final MessageEdit edit;
    final Handler handler;

    MessageEditHandlerProviderTwo(MessageEdit edit, Handler handler) {
        this.edit = edit;
        this.handler = handler;
    }

    /**
     * Always returns the handler given at construction.
     */
    @Override
    public Handler get() {
        return this.handler;
    }
}
