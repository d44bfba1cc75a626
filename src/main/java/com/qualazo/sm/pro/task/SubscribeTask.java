/*
 * Uploads a mail list as task 2400, with the subscription progress text. Only the first list
 * passed goes to MailListSync.uploadMailList, and ClientException propagates.
 */
package com.qualazo.sm.pro.task;

import android.content.Context;

import com.qualazo.sm.pro.R;
import com.qualazo.sm.pro.android.activity.ItemCallback;
import com.qualazo.sm.pro.f.ClientException;
import com.qualazo.sm.pro.mail.task.MailListSync;

import java.util.List;

/** Upload mail-list info */
public class SubscribeTask extends BaseTask {

	public SubscribeTask(ItemCallback callback, Context context) {
		super(callback, context, R.string.subscriptioning);
	}

	@Override
	protected int getTaskId() {
		return 2400;
	}

	@Override
	protected void runTask(Object[] argument) throws ClientException {
		subscribe((List[]) argument);
	}

	protected void subscribe(List... list) throws ClientException {
		// Elements after the first list are ignored.
		MailListSync.uploadMailList(list[0]);
	}
}
