/*
 * Reacts to events from the push connection: it steers PushManager's retry state and wakeup alarm,
 * and passes app messages on to RegistrationService.
 */
package com.aldelio.pns;

import com.aldelio.pns.service.RegistrationService;

class PushConnectionListener implements PushListener {

    final PushManager pushManager;

    PushConnectionListener(PushManager manager) {
        pushManager = manager;
    }

    @Override
    public void onDisconnected() {
        // connection failed while the network is up: retry with growing interval
        if (NetworkUtil.isNetworkConnected()) {
            // While the network is down the error flag is left alone, so the next alarm uses the
            // normal heartbeat interval instead of the growing retry delay.
            pushManager.markNetworkError();
        }
        pushManager.scheduleWakeup("conn failed");
    }


    @Override
    public void onHeartbeatDelay(int delaySeconds) {
        pushManager.setHeartBeatInterval(delaySeconds);
        // A heartbeat from the server shows the link works, so the retry count starts again at
        // zero.
        pushManager.clearNetworkError();
        pushManager.scheduleWakeup("recv hb:" + delaySeconds);
    }

    @Override
    public void onMessage(String appKey, String deviceId, String messageId, byte[] message) {
        Logger.i("PushManager", "app msg:" + message + " to " + deviceId + "@" + appKey);
        pushManager.scheduleWakeup("recv app msg");
        RegistrationService.deliverMessage(appKey, deviceId, message);
    }

}
