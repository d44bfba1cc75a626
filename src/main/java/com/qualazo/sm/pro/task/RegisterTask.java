/*
 * Registers an account as task 2100 by passing the first LoginInfo to
 * AccountManager.registerAccount. ClientException from that call propagates through runTask.
 */
package com.qualazo.sm.pro.task;

import android.content.Context;

import com.qualazo.sm.pro.R;
import com.qualazo.sm.pro.android.activity.ItemCallback;
import com.qualazo.sm.pro.f.ClientException;
import com.qualazo.sm.pro.mail.task.AccountManager;
import com.qualazo.sm.pro.model.LoginInfo;

/** Perform the action register-account. */
public class RegisterTask extends BaseTask {

	public RegisterTask(ItemCallback callback, Context context) {
		super(callback, context, R.string.register);
	}

	@Override
	protected int getTaskId() {
		return 2100;
	}

	@Override
	protected void runTask(Object[] argument) throws ClientException {
		register((LoginInfo[])argument);
	}

	protected void register(LoginInfo... loginInfo) throws ClientException {
		// Elements after the first are ignored.
		AccountManager.registerAccount(loginInfo[0]);
	}
}
