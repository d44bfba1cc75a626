package com.qualazo.sm.pro.task;

import android.widget.Toast;

import com.qualazo.sm.pro.R;

/**
 * Tells on the UI thread that the account is already there.
 */
class ShowAccountErrorToast implements Runnable {

	final AddAccountTask task;

	ShowAccountErrorToast(AddAccountTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		Toast.makeText(task.activity, R.string.email_account_exists, Toast.LENGTH_SHORT).show();
	}
}
