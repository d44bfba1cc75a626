/*
 * Stops the shared controller; onDestroy queues this so the stop runs on the executor.
 */
package com.aldelio.pns.service;

class PushServiceDestroyTask implements Runnable {

    final PushService pushService;

    PushServiceDestroyTask(PushService pushService) {
        this.pushService = pushService;
    }

    @Override
    public void run() {
        PushService.controller.stop();
    }
}
