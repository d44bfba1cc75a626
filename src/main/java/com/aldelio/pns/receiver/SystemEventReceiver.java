/*
 * Accepts system broadcasts only while some app is registered or subscribed, and hands each to a
 * background SystemEventTask. The static lock and lastEventTime are shared with DelayedEventTask
 * to keep only the latest event.
 */
package com.aldelio.pns.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.aldelio.pns.TaskExecutor;
import com.aldelio.pns.service.RegistrationService;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class SystemEventReceiver extends BroadcastReceiver {
    static final Lock eventLock;
    static long lastEventTime = 0;

    static {
        // A fair lock, so waiting threads acquire it in arrival order.
        eventLock = new ReentrantLock(true);
    }

    final void scheduleCheck(long timeStamp, boolean restart, String cause) {
        // The check runs 7 seconds later, so events arriving within that window collapse into the
        // last one.
        TaskExecutor.schedule(new DelayedEventTask(this, timeStamp, restart, cause), 7000L);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (RegistrationService.hasSubscriptions) {
            TaskExecutor.executeInBackground(new SystemEventTask(this, intent));
        }
    }
}
