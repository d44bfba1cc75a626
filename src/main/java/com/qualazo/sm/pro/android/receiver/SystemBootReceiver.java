/*
 * On boot completion, and only when a user account exists, initialises PrefsStore with the context
 * and shuts the app down if the profile disables startup on boot.
 */
package com.qualazo.sm.pro.android.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.qualazo.sm.pro.database2.AppUtil;
import com.qualazo.sm.pro.database2.PrefsStore;
import com.qualazo.sm.pro.mail.task.AccountManager;
import com.qualazo.sm.pro.mail.task.ProfileManager;

public class SystemBootReceiver extends BroadcastReceiver {
	private final String className = this.getClass().getName();

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED)
				&& AccountManager.getUserAccount() != null) {
			// Initialisation happens before the profile is read below.
			PrefsStore.init(context);
			if (!ProfileManager.getProfile().startupOnBoot) {
				try {
					// Any Throwable from shutdown is swallowed, so the receiver always returns
					// normally.
					AppUtil.shutdown();
				} catch (Throwable e) {

				}
			}
		}
	}
}
