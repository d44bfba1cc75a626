/*
 * Resolves the Handler for a LoadEmailsTask mode from HandlerRegistry at the moment get is called,
 * so a screen registered after creation is still found.
 */
package com.qualazo.sm.pro.task;

import android.os.Handler;

import com.qualazo.sm.pro.message.MessageProvider;
import com.qualazo.sm.pro.util.HandlerRegistry;

class MessageHandlerProvider implements MessageProvider {
    final int mode;
    final LoadEmailsTask owner;

    MessageHandlerProvider(LoadEmailsTask loadEmailsTask, int mode) {
        this.owner = loadEmailsTask;
        this.mode = mode;
    }

    @Override
    public Handler get() {
        Handler handler = null;
        // These numbers match LoadEmailsTask's MODE constants; an unknown mode or an unregistered
        // name yields null.
        switch (mode) {
            case 0:
            case 2:
                handler = HandlerRegistry.getHandler("MessageList");
                break;
            case 1:
                handler = HandlerRegistry.getHandler("ViewFolders");
                break;
            case 3:
                handler = HandlerRegistry.getHandler("OtherMessageList");
                break;
        }
        return handler;
    }
}
