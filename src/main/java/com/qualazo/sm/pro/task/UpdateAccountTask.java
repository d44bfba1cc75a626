/*
 * A task with id 2200 that shows the updating message while it passes one account to
 * EmailAccountManager.updateAccount; it sets no result.
 */
package com.qualazo.sm.pro.task;

import android.content.Context;

import com.qualazo.sm.pro.R;
import com.qualazo.sm.pro.android.activity.ItemCallback;
import com.qualazo.sm.pro.mail.task.EmailAccountManager;
import com.qualazo.sm.pro.model.MailAccount;

/**
 * Uploads a changed e-mail account and reloads the account list.
 */
public class UpdateAccountTask extends BaseTask {

	public UpdateAccountTask(ItemCallback callback, Context context) {
		super(callback, context, R.string.updateing);
	}

	@Override
	protected int getTaskId() {
		return 2200;
	}

	@Override
	protected void runTask(Object[] argument) {
		// The arguments must be a non-empty MailAccount array; only the first account is used.
		EmailAccountManager.updateAccount(((MailAccount[]) argument)[0]);
	}
}
