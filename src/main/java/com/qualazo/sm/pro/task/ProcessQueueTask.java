/*
 * A background task with id 2900 whose run calls AccountManager.refreshList and sets no result;
 * its callback, context and progress message go straight to BaseTask.
 */
package com.qualazo.sm.pro.task;

import android.content.Context;

import com.qualazo.sm.pro.android.activity.ItemCallback;
import com.qualazo.sm.pro.mail.task.AccountManager;

/**
 * Fetches the capabilities the server grants the user anew.
 */
public class ProcessQueueTask extends BaseTask {

	public ProcessQueueTask(ItemCallback callback, Context context, int progressMessageId) {
		super(callback, context, progressMessageId);
	}

	@Override
	protected int getTaskId() {
		return 2900;
	}

	@Override
	protected void runTask(Object[] argument) {
		AccountManager.refreshList();
	}
}
