/*
 * Sends all its HudeeConfig arguments to ProfileManager.uploadProfiles in one call, with no
 * progress dialog and no result.
 */
package com.qualazo.sm.pro.task;

import android.content.Context;

import com.qualazo.sm.pro.android.activity.ItemCallback;
import com.qualazo.sm.pro.mail.task.ProfileManager;
import com.qualazo.sm.pro.model.HudeeConfig;

/**
 * Uploads the changed settings (new, old) to the server.
 */
public class MoveMessagesTask extends BaseTask {

	public MoveMessagesTask(ItemCallback callback, Context context) {
		super(callback, context);
	}

	@Override
	protected int getTaskId() {
		return 2800;
	}

	@Override
	protected void runTask(Object[] argument) {
		// The whole array is passed on; BaseTask.typed turns an Object[] of configs into a
		// HudeeConfig[], so this cast holds.
		ProfileManager.uploadProfiles((HudeeConfig[]) argument);
	}
}
