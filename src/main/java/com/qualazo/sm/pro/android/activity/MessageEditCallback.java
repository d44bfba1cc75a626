package com.qualazo.sm.pro.android.activity;

import com.qualazo.sm.pro.util.MessageTask;

/**
  * Set a callback to a task to finish current screen when task done.
  *
  */
class MessageEditCallback extends MessageTask {
    final MessageEdit edit;

    MessageEditCallback(MessageEdit edit) {
        this.edit = edit;
    }

    /**
     * Closes the edit screen when the task completes.
     */
    @Override
    public void onComplete() {
        this.edit.finish();
    }
}
