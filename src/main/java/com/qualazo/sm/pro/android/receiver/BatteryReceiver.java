/*
 * Stops the mail check when the battery runs low, and starts it again once the battery recovers or
 * a charger is connected. A static flag records that the stop came from low battery. Only a stop
 * made here is undone by a later okay or power-connected event, so a check stopped for other
 * reasons stays stopped.
 */
package com.qualazo.sm.pro.android.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.qualazo.sm.pro.android.service.MailCheckService;
import com.qualazo.sm.pro.mail.task.HudeeManager;

/**
 * 处理电池信息变化广播事件。
 */
public class BatteryReceiver extends BroadcastReceiver {

	private final String className = BatteryReceiver.class.getName();
	// 低电量标识位
	private static boolean batteryLow = false;

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (action.equals(Intent.ACTION_BATTERY_LOW)) {
			MailCheckService.stopMailCheck(context, "battery low", true);
			batteryLow = true;

		} else if (action.equals(Intent.ACTION_BATTERY_OKAY)) {
			if (batteryLow) {
				batteryLow = false;
				MailCheckService.startMailCheck(context, "battery ok", true);
			}

		} else if (action.equals(Intent.ACTION_POWER_CONNECTED)) {
			if (batteryLow) {
				batteryLow = false;
				// The last argument to startMailCheck is true only when HudeeManager has no client
				// id; what it changes is decided inside MailCheckService.
				if (HudeeManager.getClientId() == null) {
					MailCheckService.startMailCheck(context, "power connected",
							true);
				} else {
					MailCheckService.startMailCheck(context, "power connected",
							false);
				}

			}

		} else if (action.equals(Intent.ACTION_BATTERY_CHANGED)) {
		}
	}
}
