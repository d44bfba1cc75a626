/*
 * Records a package replacement by setting the boolean replaced to true in the private Install
 * shared preferences; any other action is only logged.
 */
package com.qualazo.sm.pro.android.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.qualazo.sm.pro.util.Logger;

public class OverwriteInstallReceiver extends BroadcastReceiver {

	private String className = this.getClass().getName();

	@Override
	public void onReceive(Context context, Intent intent) {
		Logger.debug(className, "action :" + intent.getAction());
		if (intent.getAction().equals(Intent.ACTION_PACKAGE_REPLACED)) {
			Logger.debug(className, "Package Replaced");
			SharedPreferences preferences = context.getSharedPreferences(
					"Install", Context.MODE_PRIVATE);
			SharedPreferences.Editor edit = preferences.edit();
			edit.putBoolean("replaced", true);
			// commit writes synchronously, so the flag is stored before onReceive returns.
			edit.commit();
		}

	}
}
