/*
 * Gives subclasses lazily created alarm objects and receiver registration, all bound to the shared
 * application context rather than to a caller's context.
 */
package com.qualazo.sm.pro.android.receiver;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.qualazo.sm.pro.ShangMail;

public abstract class AlarmBaseReceiver {
	protected AlarmManager alarmManager;
	protected PendingIntent pendingIntent;

	/**
	 * Looks up the alarm service on first use and caches it in the field, so later calls reuse the
	 * same instance.
	 */
	protected AlarmManager getAlarmManager() {
		if (alarmManager == null) {
			alarmManager = (AlarmManager) ShangMail.appContext.getSystemService(Context.ALARM_SERVICE);
		}
		return alarmManager;
	}

	/**
	 * The first call fixes the cached broadcast for request code 0; later calls return that same
	 * object whatever action they pass.
	 */
	protected PendingIntent getPendingIntent(String action) {
		if (pendingIntent == null) {
			Intent intent = new Intent(action);
			pendingIntent = PendingIntent.getBroadcast(ShangMail.appContext, 0, intent,
					PendingIntent.FLAG_UPDATE_CURRENT);
		}
		return pendingIntent;
	}

	protected void unregister(BroadcastReceiver broadcastReceiver) {
		ShangMail.appContext.unregisterReceiver(broadcastReceiver);
	}

	/**
	 * Builds one filter holding every given action, so the receiver is registered once for all of
	 * them.
	 */
	protected void register(BroadcastReceiver broadcastReceiver,
			String... actions) {
		IntentFilter intentFilter = new IntentFilter();
		for (String action : actions) {
			intentFilter.addAction(action);
		}
		ShangMail.appContext.registerReceiver(broadcastReceiver, intentFilter);
	}

}
