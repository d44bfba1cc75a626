/*
 * Handles work-time broadcasts whose type extra is start_time or end_time. Nothing happens unless
 * today is a work day and workTimeOnly is set. start_time begins the mail check when checking is
 * not manual and AppInitializer reports work time. end_time stops the check once the current
 * minute of the day has reached workingEndTime.
 */
package com.qualazo.sm.pro.android.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.qualazo.sm.pro.android.service.MailCheckService;
import com.qualazo.sm.pro.model.HudeeConfig;
import com.qualazo.sm.pro.mail.task.ProfileManager;
import com.qualazo.sm.pro.util.AppInitializer;
import com.qualazo.sm.pro.util.Logger;

import java.util.Calendar;
import java.util.TimeZone;

public class WorkDayReceiver extends BroadcastReceiver {
	private static final String className = WorkDayReceiver.class.getName();

	@Override
	public void onReceive(Context context, Intent intent) {

		String receivedType = intent.getStringExtra("type");
		Logger.debug(className, "Receivered: type is " + receivedType);

		HudeeConfig config = ProfileManager.getProfile();

		boolean isWorkday = AppInitializer.isWorkDay();
		boolean isWholeDay = config.workTimeOnly;
		Calendar calendar = Calendar.getInstance(TimeZone.getDefault());
		// Minutes since midnight, compared directly with workingEndTime. For example, with an end
		// of 1080 a broadcast at 18:05 (1085) stops the check, while one at 17:59 (1079) does not.
		int curTime = calendar.get(Calendar.HOUR_OF_DAY) * 60
				+ calendar.get(Calendar.MINUTE);
		int endTime = config.workingEndTime;

		if (isWorkday && isWholeDay) {
			if (receivedType.equals("start_time")) {
				if (!config.isManualCheck() && AppInitializer.isWorkTime()) {
					MailCheckService.startMailCheck(context, "enter work time",
							true);
				}
			} else if (receivedType.equals("end_time")) {
				if (curTime >= endTime) {
					MailCheckService.stopMailCheck(context, "leave work time",
							true);
				}
			}
		}
	}
}
