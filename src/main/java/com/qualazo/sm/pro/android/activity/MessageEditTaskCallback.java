package com.qualazo.sm.pro.android.activity;

import com.qualazo.sm.pro.util.MessageTask;

/**
  * Set the callback to the task to refresh the message edit screen when the task done.
  *
  */
class MessageEditTaskCallback extends MessageTask {
    final MessageEdit edit;

    MessageEditTaskCallback(MessageEdit edit) {
        this.edit = edit;
    }

    @Override
    public void onComplete() {
        this.edit.saveDraft();
    }

    /**
     * Sets closeRequested before finish so that the screen can tell a cancel-driven close apart.
     */
    @Override
    public void onCancel() {
        this.edit.closeRequested = true;
        this.edit.finish();
    }
}
