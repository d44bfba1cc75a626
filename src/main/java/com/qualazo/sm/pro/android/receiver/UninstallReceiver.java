/*
 * Logs each broadcast's action. For a package-data-cleared broadcast it compares the UID extra
 * with this process's UID, using -1 when the extra is missing, and a missing UID never matches.
 */
package com.qualazo.sm.pro.android.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.qualazo.sm.pro.util.Logger;

public class UninstallReceiver extends BroadcastReceiver {

	private String className = this.getClass().getName();

	@Override
	public void onReceive(Context context, Intent intent) {
		Logger.debug(className, "action :" + intent.getAction());

		if (intent.getAction().equals(Intent.ACTION_PACKAGE_DATA_CLEARED)) {
			if (intent.getIntExtra(Intent.EXTRA_UID, -1) == android.os.Process.myUid()) {
			}
		}
	}
}
