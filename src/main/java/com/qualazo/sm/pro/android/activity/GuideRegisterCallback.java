/*
 * Task completion callback for GuideRegister: when the MessageTask finishes, it clears all
 * notifications through NotificationHelper.
 */
package com.qualazo.sm.pro.android.activity;

import com.qualazo.sm.pro.mail.task.NotificationHelper;
import com.qualazo.sm.pro.util.MessageTask;

/**
  * Set a callback to a message task.
  *
  */
class GuideRegisterCallback extends MessageTask {
    final GuideRegister register;

    GuideRegisterCallback(GuideRegister register) {
        this.register = register;
    }

    @Override
    public void onComplete() {
        NotificationHelper.cancelAllNotifications();
    }
}
