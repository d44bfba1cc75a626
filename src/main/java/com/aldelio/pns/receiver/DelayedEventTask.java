/*
 * Debounces system events so that only the most recent one acts. The task runs after its delay and
 * checks the shared lastEventTime under the shared lock. It restarts or resumes the push service
 * only if no newer event has overwritten that timestamp since this task was scheduled.
 */
package com.aldelio.pns.receiver;

import com.aldelio.pns.service.PushService;

class DelayedEventTask implements Runnable {

    final SystemEventReceiver receiver;
    final long timestamp;
    final boolean restart;
    final String cause;

    DelayedEventTask(SystemEventReceiver receiver, long timestamp, boolean restart, String cause) {
        this.receiver = receiver;
        this.timestamp = timestamp;
        this.restart = restart;
        this.cause = cause;
    }

    @Override
    public void run() {
        // 判断这次事件是否是最后一次事件，如果7秒之内有不同的系统事件，那么就以最后一次为准
        SystemEventReceiver.eventLock.lock();
        try {
            // A newer event has replaced the timestamp, so this task is stale; the newer event's
            // own task decides instead.
            if (SystemEventReceiver.lastEventTime != this.timestamp) {
                return;
            }
            if (SystemEventReceiver.lastEventTime == this.timestamp) {
                if (this.restart) {
                    PushService.restartPushService(this.cause);
                } else {
                    PushService.resumePushService(this.cause);
                }
                // Clearing the timestamp marks the pending event as handled.
                SystemEventReceiver.lastEventTime = 0;
            }
        } finally {
            SystemEventReceiver.eventLock.unlock();
        }
    }
}
