/*
 * Runs one push connection plus a wakeup loop built on a one-shot AlarmManager alarm. The alarm
 * broadcasts the WAKEUP_EVENT action to WakeupReceiver, whose WakeupTask sets the next alarm and
 * wakes the connection; listener events also set it again. started, paused, networkError,
 * retryCount and the heartbeat interval are only changed under lock, and an alarm is only set
 * while started is true. stop cancels the alarm and unregisters the receiver but keeps the
 * connection object for reuse.
 */
package com.aldelio.pns;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.SystemClock;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class PushManager {
    /** 用于保持通讯连接的对象 */
    protected PushConnection connection;
    /** 接收唤醒闹钟广播的接受者 */
    private WakeupReceiver wakeupReceiver = new WakeupReceiver(this);
    /** 保持连接的心跳时间 */
    private int heartBeatInterval = PreferenceUtil.getHeartBeatInterval();
    /** 当连接断开是标记是因为网络还是因为服务器故障导致*/
    private boolean networkError = false;
    /** 重试的次数 */
    private int retryCount = 0;
    /** 启动服务的标志 */
    boolean started = false;
    /**是否处于暂停服务状态*/
    boolean paused = false;
    
    /**锁对象*/
    Lock lock = new ReentrantLock();

    /**唤醒程序用的闹钟*/
    private static AlarmManager alarmManager;
    /**唤醒程序时处理信息用的对象*/
    private static PendingIntent wakeupIntent;

    public PushManager() {
    }

    void setHeartBeatInterval(int seconds) {
        lock.lock();
        try {
            // The value is persisted and copied to Tunnel.heartbeatTimeout only when it differs,
            // so repeated equal heartbeats cause no writes.
            if (heartBeatInterval != seconds) {
                PreferenceUtil.setHeartBeatInterval(seconds);
                Tunnel.heartbeatTimeout = seconds;
                heartBeatInterval = seconds;
            }
        } finally {
            lock.unlock();
        }
    }

    void scheduleWakeup(String reason) {
        // Without started no alarm is set, so after stop a late listener event cannot revive the
        // loop.
        if (started) {
            final int nextInterval = getNextInterval();
            Logger.i("PushManager", "post wakeup alarm, cause:" + reason + ", next interval is " + nextInterval);
            AlarmManager alarmMgr = getAlarmManager();
            long time = SystemClock.elapsedRealtime() + nextInterval;
            // The one-shot alarm runs on the elapsed-realtime clock with wakeup, so it fires after
            // nextInterval ms even while the device sleeps. Setting it again with the same
            // PendingIntent replaces the pending alarm.
            alarmMgr.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, time, getWakeupIntent());
        }
    }

    private void createConnection() {
        connection = new PushConnection();
        connection.setListener(new PushConnectionListener(this));
    }

    private void startConnection() {
        if (connection == null) {
            createConnection();
        }

        try {
            // Any Throwable from start is logged and swallowed, so callers still mark the manager
            // started, and the alarm loop keeps calling wakeUp on this connection.
            connection.start();
        } catch (Throwable e) {
            Logger.e("PushManager", "start conn failed", e);
        }
    }

    private void stopConnection() {
        if (connection != null) {
            try {
                connection.stop();
            } catch (Throwable e) {
                Logger.e("PushManager", "stop conn err", e);
            }
        }
    }

    private void pauseConnection() {
        if (connection != null) {
            try {
                connection.pauseListening();
            } catch (Throwable e) {
                Logger.e("PushManager", "pause conn err", e);
            }
        }
    }

    private void resumeConnection() {
        // A manager that never created a connection builds and starts one instead of resuming.
        if (connection == null) {
            startConnection();
        } else {
            try {
                connection.resumeListening();
            } catch (Throwable e) {
                Logger.e("PushManager", "resume conn failed", e);
            }
        }
    }
    /**注册广播接受者并初始化闹钟,包括设置下次唤醒时间闹钟时间*/
    private void startWakeupProcess() {
        registerWakeupReceiver();
        scheduleWakeup("startWakeupProcess");
    }
    /**解除广播接受者并取消闹钟*/
    private void stopWakeupProcess() {
        unregisterWakeupReceiver();
        cancelAlarm();
    }

    private static void cancelAlarm() {
        try {
            AlarmManager alarmMgr = getAlarmManager();
            alarmMgr.cancel(getWakeupIntent());
        } catch (Exception e) {
            Logger.e("PushManager", "cancel alarm failed", e);
        }
    }

    private static AlarmManager getAlarmManager() {
        if (alarmManager == null) {
            alarmManager = (AlarmManager) Application.context.getSystemService(Context.ALARM_SERVICE);
        }
        return alarmManager;
    }

    private static PendingIntent getWakeupIntent() {
        if (wakeupIntent == null) {
            // This action string must equal the one in registerWakeupReceiver, or the alarm
            // broadcast never reaches WakeupReceiver.
            Intent intent = new Intent("com.aldelio.pns.intent.WAKEUP_EVENT");
            // FLAG_UPDATE_CURRENT with request code 0 keeps one PendingIntent for this action,
            // which lets cancelAlarm match it.
            wakeupIntent = PendingIntent
                    .getBroadcast(Application.context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }

        return wakeupIntent;
    }

    private void registerWakeupReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.aldelio.pns.intent.WAKEUP_EVENT");
        Application.context.registerReceiver(wakeupReceiver, filter);
    }

    private void unregisterWakeupReceiver() {
        try {
            Application.context.unregisterReceiver(wakeupReceiver);
        } catch (Exception e) {
            Logger.w("PushManager", "unregister receiver err", e);
        }
    }

    private int getNextInterval() {
        int next = 0;
        lock.lock();
        try {
            // Each scheduled alarm during an error raises retryCount: 1, 2, 3 give 13000, 26000
            // and 39000 ms, and the cap of 25 gives 325000 ms. Without an error, the 187 s default
            // gives 187000 ms.
            if (networkError) {
                if (retryCount >= 25) {
                    retryCount = 25;
                } else {
                    retryCount++;
                }
                next = retryCount * 13000;
                Logger.i("PushManager", "network or server error " + ", go to retry :" + next);
            } else {
                next = heartBeatInterval * 1000;
            }

            return next;
        } finally {
            lock.unlock();
        }

    }

    final void markNetworkError() {
        lock.lock();
        try {
            networkError = true;
        } finally {
            lock.unlock();
        }
    }

    final void clearNetworkError() {
        lock.lock();
        try {
            networkError = false;
            retryCount = 0;
        } finally {
            lock.unlock();
        }

    }

    public void start() {
        lock.lock();
        try {
            // The first start creates and starts the connection; a later start while paused
            // resumes it instead.
            if (!started) {
                startConnection();
                started = true;
            } else if (paused) {
                resumeConnection();
            }
        } finally {
            // The finally part runs on every call, so paused is cleared and the receiver and alarm
            // are set up again even when the manager was already started.
            paused = false;
            startWakeupProcess();
            lock.unlock();
        }
    }

    public void stop() {
        lock.lock();
        try {
            // The alarm and receiver go first. A WakeupTask already queued takes this same lock
            // and re-checks started, so it finds started false.
            stopWakeupProcess();

            if (started) {
                stopConnection();
            }

            started = false;
            paused = false;
        } finally {
            lock.unlock();
        }
    }

    public void restart() {
        lock.lock();
        try {
            Logger.i("PushManager", "restart push connection");
            // The same connection object is stopped and started again; only createConnection, on a
            // null connection, makes a new one.
            stopConnection();
            Logger.i("PushManager", "connection stoped");
            startConnection();
            Logger.i("PushManager", "connection restarted");
            started = true;
            paused = false;
            startWakeupProcess();
            Logger.i("PushManager", "wakeup processor started");
        } finally {
            lock.unlock();
        }
    }

    public void pause() {
        lock.lock();
        try {
            // Alarms keep firing while paused; WakeupTask only skips connection.wakeUp until
            // paused is cleared.
            pauseConnection();
            paused = true;
        } finally {
            lock.unlock();
        }
    }

    public void resume() {
        lock.lock();
        try {
            boolean wasStarted = started;
            if (wasStarted) {
                resumeConnection();
            } else {
                startConnection();
            }

            started = true;
            paused = false;
            // The wakeup process is set up here only when the manager was not started before,
            // because a started one already has it.
            if (!wasStarted) {
                startWakeupProcess();
            }
        } finally {
            lock.unlock();
        }
    }
}
