/*
 * Removes one black or white list address through MailManager.deleteFilter, showing the
 * "processing" text while it runs; it sets no result, so the callback gets null.
 */
package com.qualazo.sm.pro.task;

import android.content.Context;

import com.qualazo.sm.pro.R;
import com.qualazo.sm.pro.android.activity.ItemCallback;
import com.qualazo.sm.pro.mail.task.MailManager;
import com.qualazo.sm.pro.model.Recipient;

/**
 * Deletes a black or white list address on the server, then here.
 */
public class DeleteFolderTask extends BaseTask {

	public DeleteFolderTask(ItemCallback callback, Context context) {
		super(callback, context, R.string.processing);
	}

	@Override
	protected int getTaskId() {
		return 2600;
	}

	@Override
	protected void runTask(Object[] argument) {
		// Only the first Recipient of the arguments is used; any more are ignored.
		MailManager.deleteFilter(((Recipient[]) argument)[0]);
	}
}
