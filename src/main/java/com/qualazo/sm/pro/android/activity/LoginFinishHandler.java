package com.qualazo.sm.pro.android.activity;

import android.os.Handler;
import android.os.Message;

import com.qualazo.sm.pro.R;

/**
  * hadnler used to finish current screen when get the finish message.
  *
  */
class LoginFinishHandler extends Handler {
    final Login login;

    LoginFinishHandler(Login login) {
        this.login = login;
    }

    @Override
    public void handleMessage(Message msg) {
        // On the finish message, cleanUp runs before finish so that resources are released while
        // the activity still exists.
        if (msg.what == R.string.handler_message_type_activity_finish) {
            this.login.cleanUp();
            this.login.finish();
        }
    }
}
