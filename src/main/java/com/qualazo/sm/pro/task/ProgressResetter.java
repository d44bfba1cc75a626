package com.qualazo.sm.pro.task;

/**
 * Zeroes the maximum and progress of the task's bar; LoadEmailsTask posts it to the UI thread
 * after a load fails.
 */
class ProgressResetter implements Runnable {
    final LoadEmailsTask owner;

    ProgressResetter(LoadEmailsTask loadEmailsTask) {
        this.owner = loadEmailsTask;
    }

    @Override
    public void run() {
        owner.progressBar.setMax(0);
        owner.progressBar.setProgress(0);
    }
}
