/*
 * Hands one EmailMessage to EmailSender.sendMail and returns that same object as the result; no
 * progress text is shown.
 */
package com.qualazo.sm.pro.task;

import android.content.Context;

import com.qualazo.sm.pro.android.activity.ItemCallback;
import com.qualazo.sm.pro.mail.task.EmailSender;
import com.qualazo.sm.pro.model.EmailMessage;

/**
 * Downloads an attachment into the attachment folder; the result is the attachment.
 */
public class DownloadAttachTask extends BaseTask {

	/**
	 * This constructor passes no message id, so the base class gets -1 and shows no dialog.
	 */
	public DownloadAttachTask(ItemCallback callback, Context context) {
		super(callback, context);
	}

	@Override
	protected int getTaskId() {
		return 1800;
	}

	@Override
	protected void runTask(Object[] argument) {
		EmailMessage attachment = ((EmailMessage[]) argument)[0];
		EmailSender.sendMail(attachment);
		setResult(attachment);
	}
}
