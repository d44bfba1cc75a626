/*
 * Runs PushService.handleCommand for one intent on the executor, logging any Throwable so a
 * failing command does not propagate into the executor thread.
 */
package com.aldelio.pns.service;

import android.app.Service;
import android.content.Intent;

import com.aldelio.pns.Logger;

class PushServiceCommandTask implements Runnable {

    final PushService pushService;
    final Service service;
    final Intent intent;

    PushServiceCommandTask(PushService pushService, Service service, Intent intent) {
        this.pushService = pushService;
        this.service = service;
        this.intent = intent;
    }

    @Override
    public void run() {
        try {
            this.pushService.handleCommand(this.service, this.intent);
        } catch (Throwable e) {
            Logger.debug("PushService", "[wzz]onHandleCommand error", e);
        }

    }
}
