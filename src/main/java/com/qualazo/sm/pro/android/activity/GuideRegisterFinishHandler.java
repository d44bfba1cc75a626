/*
 * Handler that finishes its GuideRegister activity, logging the event first, when a message's what
 * equals the handler_message_type_activity_finish resource id.
 */
package com.qualazo.sm.pro.android.activity;

import android.os.Handler;
import android.os.Message;

import com.qualazo.sm.pro.R;
import com.qualazo.sm.pro.util.Logger;

/**
  * hadnler used to get the finish.
  *
  */
class GuideRegisterFinishHandler extends Handler {
    final GuideRegister register;

    GuideRegisterFinishHandler(GuideRegister register) {
        this.register = register;
    }

    @Override
    public void handleMessage(Message msg) {
        // Messages with any other code are ignored.
        if (msg.what == R.string.handler_message_type_activity_finish) {
            Logger.log(GuideRegister.TAG, ">>Get Finish Message<<");
            this.register.finish();
        }
    }
}
