/*
 * Touch listener that reschedules the hide-bar timer on each touch and returns true, which marks
 * every event as consumed by this listener.
 */
package com.qualazo.sm.pro.android.activity;

import android.view.MotionEvent;
import android.view.View;

class MessageTouchListener implements View.OnTouchListener {
    final MessageView messageView;

    MessageTouchListener(MessageView messageView) {
        this.messageView = messageView;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        this.messageView.scheduleHideBar();
        return true;
    }
}
