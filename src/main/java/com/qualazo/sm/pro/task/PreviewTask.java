/*
 * Loads a message preview as task 1900 with the preview progress text. The result is whatever
 * EmailSender.resolveAttachment returns for the first message, and ClientException propagates.
 */
package com.qualazo.sm.pro.task;

import android.content.Context;

import com.qualazo.sm.pro.R;
import com.qualazo.sm.pro.android.activity.ItemCallback;
import com.qualazo.sm.pro.f.ClientException;
import com.qualazo.sm.pro.mail.task.EmailSender;
import com.qualazo.sm.pro.model.EmailMessage;

/** Loads the preview of the given message into the task result. */
public class PreviewTask extends BaseTask {

	public PreviewTask(ItemCallback callback) {
		this(callback, null);
	}

	public PreviewTask(ItemCallback callback, Context context) {
		super(callback, context, R.string.email_preview);
	}

	@Override
	protected int getTaskId() {
		return 1900;
	}

	protected void loadPreview(EmailMessage... messages) throws ClientException {
		// Only messages[0] is resolved; the value lands in result for BaseTask to hand on.
		result = EmailSender.resolveAttachment(messages[0]);
	}

	@Override
	protected void runTask(Object[] argument) throws ClientException {
		loadPreview((EmailMessage[]) argument);
	}

}
