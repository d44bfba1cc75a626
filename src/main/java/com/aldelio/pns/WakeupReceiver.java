/*
 * Receives the wakeup alarm broadcast and hands the work to TaskExecutor as a WakeupTask.
 */
package com.aldelio.pns;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class WakeupReceiver extends BroadcastReceiver {

    final PushManager pushManager;

    WakeupReceiver(PushManager manager) {
        pushManager = manager;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // onReceive runs on the main thread, so the lock wait and connection work are moved to the
        // scheduler thread.
        TaskExecutor.execute(new WakeupTask(this));
    }

}
