package com.qualazo.sm.pro.task;

/**
 * Sets the task's progress bar maximum; LoadEmailsTask posts it to the UI thread with the number
 * of ids to load.
 */
class ProgressMaxUpdater implements Runnable {
    final int max;
    final LoadEmailsTask owner;

    ProgressMaxUpdater(LoadEmailsTask loadEmailsTask, int max) {
        this.owner = loadEmailsTask;
        this.max = max;
    }

    @Override
    public void run() {
        owner.progressBar.setMax(max);
    }
}
