/*
 * Clears the stored mail and then the profile, with no network needed; the progress text is chosen
 * by the caller.
 */
package com.qualazo.sm.pro.task;

import android.content.Context;

import com.qualazo.sm.pro.android.activity.ItemCallback;
import com.qualazo.sm.pro.mail.task.MailManager;
import com.qualazo.sm.pro.mail.task.ProfileManager;

/**
 * Resets the system: removes the stored mail and the settings.
 */
public class InitAppTask extends BaseTask {

	public InitAppTask(ItemCallback callback, Context context, int progressMessageId) {
		super(callback, context, progressMessageId);
	}

	@Override
	protected int getTaskId() {
		return 3200;
	}

	@Override
	protected boolean needsNetwork() {
		return false;
	}

	@Override
	protected void runTask(Object[] argument) {
		// The mail is cleared before the profile, so a failure in the first call leaves the
		// settings untouched.
		MailManager.clearWelcomeMailIdAndReset();
		ProfileManager.clearProfile();
	}
}
