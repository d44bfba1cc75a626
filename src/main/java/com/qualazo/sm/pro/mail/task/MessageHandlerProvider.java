/*
 * Supplies the handler registered under "MessageList" for EmailAccountManager's account change
 * messages.
 */
package com.qualazo.sm.pro.mail.task;

import android.os.Handler;

import com.qualazo.sm.pro.message.MessageProvider;
import com.qualazo.sm.pro.util.HandlerRegistry;

final class MessageHandlerProvider implements MessageProvider {
    @Override
    public Handler get() {
        return HandlerRegistry.getHandler("MessageList");
    }
}
