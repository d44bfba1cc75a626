package com.qualazo.sm.pro.task;

import android.widget.Toast;

import com.qualazo.sm.pro.R;

/**
 * Shows the sent toast on the UI thread through the task's activity.
 */
class ToastRunnable implements Runnable {

    @Override
    public void run() {
        Toast.makeText(task.activity, R.string.email_send_successful, Toast.LENGTH_SHORT).show();
    }

    final SendMailTask task;

    ToastRunnable(SendMailTask sendmailtask) {
        task = sendmailtask;
    }
}
