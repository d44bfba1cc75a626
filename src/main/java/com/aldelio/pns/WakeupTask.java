/*
 * Runs one wakeup: it sets the next alarm first, then wakes the connection under PushManager's
 * lock if the manager is started and not paused.
 */
package com.aldelio.pns;

class WakeupTask implements Runnable {

    final WakeupReceiver receiver;

    WakeupTask(WakeupReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void run() {
        // Rescheduling first keeps the loop alive even when there is no connection or wakeUp
        // throws.
        receiver.pushManager.scheduleWakeup("receive wakeup alarm");
        PushManager pushManager = receiver.pushManager;
        if (pushManager.connection == null) {
            return;
        }

        pushManager.lock.lock();
        try {
            // The null test above runs without the lock, so all three conditions are checked again
            // while holding it.
            if (pushManager.started && !pushManager.paused && pushManager.connection != null) {
                pushManager.connection.wakeUp();
            }
        } catch (Throwable e) {
            Logger.e("PushManager", "onWakeup err", e);
        } finally {
            pushManager.lock.unlock();
        }
    }
}
