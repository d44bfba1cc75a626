/*
 * Turns subscribe and unsubscribe requests into server calls. The static helpers start this
 * IntentService with a SUBSCRIBE or UNSUBSCRIBE action and the app and client IDs. handleIntent
 * then calls MessageHandler's bind or unbind on the worker thread. A subscribe needs both the
 * device ID and the device key, and RegistrationService.resubscribeAll uses sendSubscribe for
 * every registered app.
 */
package com.aldelio.pns.service;

import android.app.IntentService;
import android.content.Intent;

import com.aldelio.pns.Application;
import com.aldelio.pns.MessageHandler;
import com.aldelio.pns.Logger;
import com.aldelio.pns.PreferenceUtil;

import java.util.Iterator;
import java.util.Map;

public class SubscriptionService extends IntentService {

    private final String tag = "SubscriptionService";

    private MessageHandler client = new MessageHandler();


    public SubscriptionService() {
        super(null);
    }

    public static void resubscribeAll() {
        // The client ID is the text before the first ':' of each registered entry; "null:pkg.a"
        // gives "null", which sendSubscribe then omits.
        Iterator iterator = RegistrationService.registeredApps.entrySet().iterator();

        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            sendSubscribe((String) entry.getKey(), ((String) entry.getValue()).split(":")[0]);
        }

    }

    public static void sendUnsubscribe(String appId, String clientId) {
        Intent it = new Intent();
        it.setClass(Application.context, SubscriptionService.class);
        it.setAction("com.aldelio.pns.intent.UNSUBSCRIBE");
        it.putExtra("appId", appId);
        it.putExtra("clientId", clientId);
        Application.context.startService(it);
    }

    public static void sendSubscribe(String appId, String clientId) {
        Intent it = new Intent();
        it.setClass(Application.context, SubscriptionService.class);
        it.setAction("com.aldelio.pns.intent.SUBSCRIBE");
        it.putExtra("appId", appId);
        // The literal "null" from composeClientEntry counts as no client ID, so the extra is left
        // out and handleIntent reads null.
        if ((clientId != null) && !"null".equals(clientId)) {
            it.putExtra("clientId", clientId);
        }

        Application.context.startService(it);
    }

    public void handleIntent(Intent intent) {
        String appId = intent.getStringExtra("appId");
        String clientId = intent.getStringExtra("clientId");
        // The device ID is reloaded on every intent, while deviceKey uses the static value.
        RegistrationService.deviceId = PreferenceUtil.getDeviceId();
        if (appId != null) {
            if ("com.aldelio.pns.intent.SUBSCRIBE".equals(intent.getAction())) {
                // 如果设备id和设备key不为空，那么就把客户端id写出去，然后等着服务器返回来客户端ID
                if ((RegistrationService.deviceId != null) && (RegistrationService.deviceKey != null)) {
                    this.client.sendServiceBind(appId, clientId);
                    Logger.debug(this.tag, "service bind is send {appId[" + appId + "]clientId[" + clientId + "]}, wait server return clientID");
                }
            } else if ("com.aldelio.pns.intent.UNSUBSCRIBE".equals(intent.getAction())) {
                this.client.sendServiceUnbind(appId, clientId);
                Logger.debug(this.tag, "service unbind is send {appId[" + appId + "]clientId[" + clientId + "]}, wait server return reslut");
            }
        }
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        this.handleIntent(intent);
    }
}
