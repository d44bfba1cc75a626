package com.qualazo.sm.pro.task;

import android.content.Context;

import com.qualazo.sm.pro.R;
import com.qualazo.sm.pro.android.activity.ItemCallback;
import com.qualazo.sm.pro.mail.task.MailManager;
import com.qualazo.sm.pro.model.Recipient;

/**
 * Adds an address to the black or white list on the server and reloads the lists.
 */
public class AddItemTask extends BaseTask {

	public AddItemTask(ItemCallback callback, Context context) {
		super(callback, context, R.string.processing);
	}

	@Override
	protected int getTaskId() {
		return 2500;
	}

	@Override
	protected void runTask(Object[] argument) {
		MailManager.addFilter(((Recipient[]) argument)[0]);
	}
}
