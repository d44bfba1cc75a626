/*
 * Handles phone state broadcasts by reading the TelephonyManager state extra from the intent;
 * onReceive does nothing else.
 */
package com.qualazo.sm.pro.android.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

public class PhoneStateReceiver extends BroadcastReceiver {
	private final String className = PhoneStateReceiver.class.getName();

	@Override
	public void onReceive(Context context, Intent intent) {

		intent.getStringExtra(TelephonyManager.EXTRA_STATE);
	}
}
