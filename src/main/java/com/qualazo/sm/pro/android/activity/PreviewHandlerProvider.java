/*
 * MessageProvider for Preview that returns the Handler it was constructed with on each get call.
 */
package com.qualazo.sm.pro.android.activity;

import android.os.Handler;

import com.qualazo.sm.pro.message.MessageProvider;

class PreviewHandlerProvider implements MessageProvider {
    final Preview preview;
    final Handler handler;

    PreviewHandlerProvider(Preview preview, Handler handler) {
        this.preview = preview;
        this.handler = handler;
    }

    @Override
    public Handler get() {
        return this.handler;
    }
}
