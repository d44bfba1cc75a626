/*
 * Passes the first list argument to MailManager.updateMailStatuses without a network check; the
 * caller picks the progress text, and -1 shows none.
 */
package com.qualazo.sm.pro.task;

import android.content.Context;

import com.qualazo.sm.pro.android.activity.ItemCallback;
import com.qualazo.sm.pro.mail.task.MailManager;

import java.util.List;

/**
 * Stores the read or unread state of the mails in the list.
 */
public class NotifyListUpdateTask extends BaseTask {

	public NotifyListUpdateTask(ItemCallback callback, Context context, int progressMessageId) {
		super(callback, context, progressMessageId);
	}

	@Override
	protected int getTaskId() {
		return 3400;
	}

	@Override
	protected boolean needsNetwork() {
		return false;
	}

	@Override
	protected void runTask(Object[] argument) {
		// Only the first list is used; the callback then gets a null result.
		MailManager.updateMailStatuses(((List[]) argument)[0]);
	}
}
