/*
 * Runs off the main thread for ScreenEventReceiver. On a screen on or off action it asks
 * PushService to start, then disables the receiver, so only the first such event triggers a start.
 */
package com.aldelio.pns.receiver;

import android.content.Intent;

import com.aldelio.pns.service.PushService;

class ScreenEventTask implements Runnable {

    final Intent intent;
    final ScreenEventReceiver receiver;

    ScreenEventTask(ScreenEventReceiver receiver, Intent intent) {
        this.receiver = receiver;
        this.intent = intent;
    }

    @Override
    public void run() {
        // 如果收到的是亮屏广播或者是暗屏广播，就启动推送服务并禁用该接收器
        if ("android.intent.action.SCREEN_OFF".equals(this.intent.getAction())
                || "android.intent.action.SCREEN_ON".equals(this.intent.getAction())) {
            PushService.startPushService("software updated");

            this.receiver.disableReceiver();
        }
    }
}
