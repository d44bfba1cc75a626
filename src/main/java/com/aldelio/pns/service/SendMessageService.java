/*
 * Forwards SENDMSG intents to a MessageHandler. It reads the message bytes, client ID and app ID
 * from the extras and sends them, and returns without sending when any of them is missing or the
 * message is empty.
 */
package com.aldelio.pns.service;

import android.app.IntentService;
import android.content.Intent;

import com.aldelio.pns.MessageHandler;

public class SendMessageService extends IntentService {
    private MessageHandler messageClient;

    public SendMessageService() {
        super(null);
        // One handler per service instance, created with it.
        this.messageClient = new MessageHandler();
    }

    public void handleSendMessage(Intent intent) {
        if ("com.aldelio.pns.intent.SENDMSG".equals(intent.getAction())) {
            byte[] msg = intent.getByteArrayExtra("sendmsg");
            String clientId = intent.getStringExtra("clientId");
            String appId = intent.getStringExtra("appId");
            if (msg == null || msg.length == 0 || appId == null || clientId == null) return;
            this.messageClient.sendMessage(appId, clientId, msg);
        }
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        this.handleSendMessage(intent);
    }
}
