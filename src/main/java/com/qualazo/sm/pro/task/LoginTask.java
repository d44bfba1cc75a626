/*
 * Runs AccountManager.login as task 1100, with the login progress text as its message. Only the
 * first LoginInfo passed is used. A TimeoutException from the login passes up through runTask, to
 * BaseTask's error path.
 */
package com.qualazo.sm.pro.task;

import android.content.Context;

import com.qualazo.sm.pro.R;
import com.qualazo.sm.pro.android.activity.ItemCallback;
import com.qualazo.sm.pro.f.TimeoutException;
import com.qualazo.sm.pro.mail.task.AccountManager;
import com.qualazo.sm.pro.model.LoginInfo;

/**
 * Performs the login with the given login info.
 */
public class LoginTask extends BaseTask {

	private static final String TAG = LoginTask.class.getName();

	public LoginTask(ItemCallback callback) {
		this(callback, null);
	}

	public LoginTask(ItemCallback callback, Context context) {
		super(callback, context, R.string.loginProgress);
	}

	@Override
	protected int getTaskId() {
		return 1100;
	}

	protected void login(LoginInfo... loginInfo) throws TimeoutException {
		// Elements after the first are ignored; an empty array throws
		// ArrayIndexOutOfBoundsException.
		AccountManager.login(loginInfo[0]);
	}

	@Override
	protected void runTask(Object[] argument) throws TimeoutException {
		login((LoginInfo[]) argument);
	}
}
