/*
 * Classifies one system broadcast. It first stamps the shared lastEventTime with System.nanoTime
 * under the lock. Connectivity changes, boot completion and package replacement then schedule a
 * delayed restart or resume, which fires only if no later event restamps the time. Losing the data
 * network stops the push service at once instead of waiting.
 */
package com.aldelio.pns.receiver;

import android.content.Intent;
import android.net.NetworkInfo;

import com.aldelio.pns.Logger;
import com.aldelio.pns.service.PushService;

class SystemEventTask implements Runnable {

    final Intent intent;
    final SystemEventReceiver receiver;

    SystemEventTask(SystemEventReceiver receiver, Intent intent) {
        this.receiver = receiver;
        this.intent = intent;
    }

    @Override
    public void run() {
        long curNanoTime;
        // 先获取到当前系统时间，
        {
            SystemEventReceiver.eventLock.lock();
            try {
                // The clock is read inside the lock, so the last writer holds the newest value;
                // the same value is passed to the scheduled task for its later comparison.
                curNanoTime = System.nanoTime();
                SystemEventReceiver.lastEventTime = curNanoTime;
            } finally {
                SystemEventReceiver.eventLock.unlock();
            }
        }

        // 网络连接发生改变时
        if ("android.net.conn.CONNECTIVITY_CHANGE".equals(this.intent.getAction())) {
            try {
                //当前的连接
                NetworkInfo info = this.intent.getParcelableExtra("networkInfo");
                //指示尝试连接的是否是失败的连接，也就是如果此连接不可用
                boolean isFailOver = this.intent.getBooleanExtra("isFailover", false);
                //指示是否断网了，也就是说，如果为true，就意味着没有可用的网络了
                boolean noConnectivity = this.intent.getBooleanExtra("noConnectivity", false);
                //描述一个特定的网络配置
                String extraInfo = this.intent.getStringExtra("extraInfo");
                //对于广播连接尝试可能失败 相关的原因描述信息
                String reason = this.intent.getStringExtra("reason");
                //另一个网络
                NetworkInfo otherNetworkInfo = this.intent.getParcelableExtra("otherNetwork");
                Logger.info("SystemEventReceiver", "new network event, "
                        + "cur net:" + info + ", "
                        + "is failover:" + isFailOver + ", "
                        + "is no conn:" + noConnectivity + ", "
                        + "extra info:" + extraInfo + ", "
                        + "reason:" + reason + ", "
                        + "other net:" + otherNetworkInfo);

                // Only events with no other network, and whose current network is absent or not of
                // type 2, are acted on; the rest are only logged.
                if ((otherNetworkInfo == null)
                        && ((info == null) || (info.getType() != 2))) {
                    // A connected network schedules a restart, while null or disconnected info
                    // stops the service immediately. The stamp written above still makes any
                    // pending task from an earlier event skip.
                    if (info != null && info.isConnected()) {
                        this.receiver.scheduleCheck(curNanoTime, true, "new data network");
                    } else {
                        PushService.stopPushService("data network lost");
                    }
                }
            } catch (SecurityException ex) {
                // 无权限读取网络信息
                Logger.debug("SystemEventReceiver", "", ex);
            }
        } else if ("android.intent.action.BOOT_COMPLETED".equals(this.intent.getAction())) {
            // Boot schedules a resume rather than a restart.
            this.receiver.scheduleCheck(curNanoTime, false, "system bootup");
            // 当安装包替换时
        } else if ("android.intent.action.PACKAGE_REPLACED".equals(this.intent.getAction())) {
            this.receiver.scheduleCheck(curNanoTime, true, "software updated");
        } else if ("android.intent.action.PACKAGE_DATA_CLEARED".equals(this.intent.getAction())) {
            // This branch only logs, but the stamp above has already made any pending delayed task
            // stale.
            Logger.debug("SystemEventReceiver", "data cleared");
        } else {
            Logger.debug("SystemEventReceiver", "unexpected intent:" + this.intent.getAction());
        }
    }
}
