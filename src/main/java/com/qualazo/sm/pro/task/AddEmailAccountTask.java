package com.qualazo.sm.pro.task;

import android.content.Context;

import com.qualazo.sm.pro.R;
import com.qualazo.sm.pro.android.activity.ItemCallback;
import com.qualazo.sm.pro.mail.task.EmailAccountManager;
import com.qualazo.sm.pro.model.MailAccount;

/**
 * Adds an e-mail account with the server settings the user typed in; a null result is success.
 */
public class AddEmailAccountTask extends BaseTask {

	public AddEmailAccountTask(ItemCallback callback, Context context) {
		super(callback, context, R.string.addEmailAccountProgress);
	}

	@Override
	protected int getTaskId() {
		return 1200;
	}

	@Override
	protected void runTask(Object[] argument) {
		EmailAccountManager.addAccount(((MailAccount[]) argument)[0], false);
		setResult(null);
	}
}
