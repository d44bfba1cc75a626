package com.qualazo.sm.pro.task;

import android.content.Context;

import com.qualazo.sm.pro.R;
import com.qualazo.sm.pro.android.activity.ItemCallback;
import com.qualazo.sm.pro.mail.task.AccountManager;

/**
 * Gets a new anonymous user from the server; the result is its LoginInfo.
 */
public class AnonymousRegisterTask extends BaseTask {

	public AnonymousRegisterTask(ItemCallback callback, Context context) {
		super(callback, context, R.string.register);
	}

	@Override
	protected int getTaskId() {
		return 1000;
	}

	@Override
	protected void runTask(Object[] argument) {
		setResult(AccountManager.registerAnonymous());
	}
}
