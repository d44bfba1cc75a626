/*
 * Keeps push settings consistent between processes holding the C2D_MESSAGE permission.
 * broadcastParameters packs the registered and subscribed app maps, message statuses, server
 * address, device credentials, last version and heartbeat interval into one broadcast. onReceive
 * in another process writes those values into its own preferences and status store. The sender's
 * UID travels in the bundle so a process ignores its own broadcast. Both sides open the status
 * store before using it and close it afterwards.
 */
package com.aldelio.pns.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Process;

import com.aldelio.pns.Application;
import com.aldelio.pns.MessageStatusStore;
import com.aldelio.pns.Logger;
import com.aldelio.pns.PreferenceUtil;

import java.io.Serializable;
import java.util.HashMap;

public class ParametersSyncReceiver extends BroadcastReceiver {

    public static void broadcastParameters() {
        Intent intent = new Intent("com.aldelio.pns.sync.parameters");
        Bundle bundle = new Bundle();
        // Receivers compare this UID with their own to drop their own broadcast.
        int myUid = Process.myUid();
        // 设置该包的UID
        bundle.putInt("whoamI", myUid);
        bundle.putSerializable("registered_apps", (Serializable) PreferenceUtil.loadRegisteredApps());

        bundle.putSerializable("subscribed_apps", (Serializable) PreferenceUtil.loadSubscribedApps());

        MessageStatusStore statusStore = MessageStatusStore.getInstance();
        statusStore.open();
        // Expired statuses are removed before export so they are not copied to receivers.
        statusStore.deleteExpired();
        HashMap messageStatus = statusStore.exportStatuses();
        bundle.putSerializable("message_status", statusStore.exportStatuses());
        Logger.debug("ParametersSyncReceiver", "Sync msg status!" + messageStatus.toString());

        statusStore.close();

        bundle.putString("server_ip", PreferenceUtil.getServerIp());
        bundle.putString("device_id", PreferenceUtil.getDeviceId());
        bundle.putString("device_key", PreferenceUtil.getDeviceKey());
        bundle.putString("last_version", PreferenceUtil.getLastVersion());
        bundle.putInt("heart_beat_interval", PreferenceUtil.getHeartBeatInterval());

        intent.putExtras(bundle);
        Application.context.sendBroadcast(intent, "com.aldelio.pns.permission.C2D_MESSAGE");
    }

    /**
     * Null and the empty string count as empty; equalsIgnoreCase against "" is true only for "",
     * so a value of spaces counts as non-empty.
     */
    public boolean isNonEmpty(String value) {
        return (value != null) && !"".equalsIgnoreCase(value);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // (包) android.content.Context 上下文
        // (包) Intent 是各个组件之间传递信息的一种媒介。它不仅可以执行组件，而且还可以在其中携带数据。

        Bundle bundle = intent.getExtras();
        // 发送方的uid，与自己相同则忽略
        int uid = bundle.getInt("whoamI");
        if (uid == Process.myUid()) {
            Logger.debug("ParametersSyncReceiver", "The sender is mySelf Igno!");
            return;
        }

        String serverIp = bundle.getString("server_ip");
        String deviceId = bundle.getString("device_id");
        String deviceKey = bundle.getString("device_key");
        String lastVersion = bundle.getString("last_version");
        int heartBeatInterval = bundle.getInt("heart_beat_interval");

        Serializable registeredApps = bundle.getSerializable("registered_apps");
        // Each map that is present replaces the local copy wholesale; a missing key leaves local
        // data untouched.
        if (registeredApps != null) {
            PreferenceUtil.saveRegisteredApps((HashMap) registeredApps);
        }

        Serializable subscribedApps = bundle.getSerializable("subscribed_apps");
        if (subscribedApps != null) {
            PreferenceUtil.saveSubscribedApps((HashMap) subscribedApps);
        }

        Serializable statusList = bundle.getSerializable("message_status");
        if (statusList != null) {
            MessageStatusStore statusStore = MessageStatusStore.getInstance();
            statusStore.open();
            // The received statuses are written while the store is open, and the store is closed
            // right after, mirroring the sender.
            statusStore.restoreStatuses((HashMap) statusList);
            statusStore.close();
        }

        // Each scalar is written only when it is non-empty and differs from the stored value, so
        // an empty field from the sender never erases local data.
        if (isNonEmpty(serverIp) && !serverIp.equals(PreferenceUtil.getServerIp())) {
            PreferenceUtil.setServerIp(serverIp);
        }

        if (isNonEmpty(deviceId) && !deviceId.equals(PreferenceUtil.getDeviceId())) {
            PreferenceUtil.setDeviceId(deviceId);
        }

        // Device key and last version are compared ignoring case, unlike server IP and device ID.
        if (isNonEmpty(deviceKey) && !deviceKey.equalsIgnoreCase(PreferenceUtil.getDeviceKey())) {
            PreferenceUtil.setDeviceKey(deviceKey);
        }

        // getInt returns 0 when the key is absent, so 0 is treated as not sent.
        if ((heartBeatInterval != 0)
                && (PreferenceUtil.getHeartBeatInterval() != heartBeatInterval)) {
            PreferenceUtil.setHeartBeatInterval(heartBeatInterval);
        }

        if (isNonEmpty(lastVersion) && !lastVersion.equalsIgnoreCase(PreferenceUtil.getLastVersion())) {
            PreferenceUtil.setLastVersion(lastVersion);
        }
    }
}
