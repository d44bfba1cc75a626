/*
 * Posted task that hides the MessageView's floating buttons and removes any pending
 * hideBarRunnable posts from the view's handler.
 */
package com.qualazo.sm.pro.android.activity;

import android.view.View;

class HideProgressRunnable implements Runnable {
    final MessageView messageView;

    HideProgressRunnable(MessageView messageView) {
        this.messageView = messageView;
    }

    @Override
    public void run() {
        this.messageView.floatingButtons.setVisibility(View.INVISIBLE);
        this.messageView.handler.removeCallbacks(this.messageView.hideBarRunnable);
    }
}
