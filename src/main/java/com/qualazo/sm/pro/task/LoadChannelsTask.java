package com.qualazo.sm.pro.task;

import android.content.Context;

import com.qualazo.sm.pro.R;
import com.qualazo.sm.pro.android.activity.ItemCallback;
import com.qualazo.sm.pro.mail.task.MailListSync;

/**
 * Loads the information channels one can subscribe to; the result is the list.
 */
public class LoadChannelsTask extends BaseTask {

	public LoadChannelsTask(ItemCallback callback, Context context) {
		super(callback, context, R.string.loading);
	}

	@Override
	protected int getTaskId() {
		return 2300;
	}

	@Override
	protected void runTask(Object[] argument) {
		setResult(MailListSync.fetchMailList());
	}
}
