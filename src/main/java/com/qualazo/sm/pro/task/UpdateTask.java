/*
 * Runs task 2700 with the updating progress text by passing the first string to
 * AccountManager.changePassword. ClientException from that call propagates.
 */
package com.qualazo.sm.pro.task;

import android.content.Context;

import com.qualazo.sm.pro.R;
import com.qualazo.sm.pro.android.activity.ItemCallback;
import com.qualazo.sm.pro.f.ClientException;
import com.qualazo.sm.pro.mail.task.AccountManager;

public class UpdateTask extends BaseTask {

	public UpdateTask(ItemCallback callback, Context context) {
		super(callback, context, R.string.updateing);
	}

	@Override
	protected int getTaskId() {
		return 2700;
	}

	@Override
	protected void runTask(Object[] argument) throws ClientException {
		fetchUpdates((String[]) argument);
	}

	protected void fetchUpdates(String... credentials) throws ClientException {
		// Elements after the first string are ignored.
		AccountManager.changePassword(credentials[0]);
	}

}
