/*
 * Runs task 3700 by passing the first string to AccountManager.authenticate with false. The caller
 * supplies the progress text, and ClientException propagates.
 */
package com.qualazo.sm.pro.task;

import android.content.Context;

import com.qualazo.sm.pro.android.activity.ItemCallback;
import com.qualazo.sm.pro.f.ClientException;
import com.qualazo.sm.pro.mail.task.AccountManager;

public class SyncFolderTask extends BaseTask {

	public SyncFolderTask(ItemCallback callback, Context context,
			int progressMessageId) {
		super(callback, context, progressMessageId);
	}

	@Override
	protected int getTaskId() {
		return 3700;
	}

	@Override
	protected void runTask(Object[] argument) throws ClientException {
		syncFolder((String[]) argument);
	}

	protected void syncFolder(String... name) throws ClientException {
		// Only name[0] is used; an empty array throws ArrayIndexOutOfBoundsException.
		AccountManager.authenticate(name[0], false);
	}

}
