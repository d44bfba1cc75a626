/*
 * A task with id 1700 that shows the processing message while it passes one account to
 * EmailAccountManager.deleteAccount; it sets no result.
 */
package com.qualazo.sm.pro.task;

import android.content.Context;

import com.qualazo.sm.pro.R;
import com.qualazo.sm.pro.android.activity.ItemCallback;
import com.qualazo.sm.pro.mail.task.EmailAccountManager;
import com.qualazo.sm.pro.model.MailAccount;

/**
 * Deletes an e-mail account on the server and here.
 */
public class RemoveAccountTask extends BaseTask {

	public RemoveAccountTask(ItemCallback callback, Context context) {
		super(callback, context, R.string.processing);
	}

	@Override
	protected int getTaskId() {
		return 1700;
	}

	@Override
	protected void runTask(Object[] argument) {
		// The arguments must be a non-empty MailAccount array; only the first account is used.
		EmailAccountManager.deleteAccount(((MailAccount[]) argument)[0]);
	}
}
