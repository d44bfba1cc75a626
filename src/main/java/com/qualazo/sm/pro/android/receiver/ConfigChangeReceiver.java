/*
 * Handles the app's config-change broadcast by comparing the previous settings, carried as a
 * serialized extra, with freshly loaded ones, then restarting or stopping the mail check. A change
 * of workTimeOnly is handled first. Turning it off restarts checking and cancels two alarms;
 * turning it on restarts checking during work time on a work day and stops it outside work time,
 * and each of these branches returns early. All other cases fall through to a general rule that
 * stops checking on non-work days, outside work time or in manual mode, and restarts it otherwise.
 */
package com.qualazo.sm.pro.android.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.qualazo.sm.pro.alarm.AlarmScheduler;
import com.qualazo.sm.pro.android.service.MailCheckService;
import com.qualazo.sm.pro.model.HudeeConfig;
import com.qualazo.sm.pro.database2.PrefsStore;
import com.qualazo.sm.pro.mail.task.HudeeManager;
import com.qualazo.sm.pro.util.AppInitializer;
import com.qualazo.sm.pro.util.Logger;

import java.util.Calendar;
import java.util.TimeZone;

public class ConfigChangeReceiver extends BroadcastReceiver {
	private static final String tag = ConfigChangeReceiver.class
			.getSimpleName();

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals("com.qualazo.sm.pro.action.CONFIG_CHANGE")) {
			HudeeConfig config = PrefsStore.loadGlobalSettings();
			Bundle bundle = intent.getExtras();
			// The sender must attach the previous HudeeConfig under pre_config, because the
			// comparison below reads from both objects.
			HudeeConfig preConfig = (HudeeConfig) bundle
					.getSerializable("pre_config");

			boolean tagAllDay = preConfig.workTimeOnly != config.workTimeOnly;
			if (tagAllDay) {
				Logger.debug(tag, "allday is changed ");
				Logger.info(tag, "allday Before the change Value is : "
						+ preConfig.workTimeOnly);
				Logger.info(tag, "allday After the changes Value is : "
						+ config.workTimeOnly);
			}
			if (tagAllDay) {
				if (!config.workTimeOnly) {
					if (HudeeManager.getClientId() == null) {
						// The third argument to restartMailCheck is true only when HudeeManager
						// has no client id; every restart in this method follows the same pattern.
						MailCheckService.restartMailCheck(context,
								"config changed: whole day", true, false);
					} else {
						MailCheckService.restartMailCheck(context,
								"config changed: whole day", false, false);
					}
					// cancel the work time alarms
					AlarmScheduler.getInstance().cancelAlarm(5100);
					AlarmScheduler.getInstance().cancelAlarm(5200);

					return;
				} else {
					Calendar calendar = Calendar.getInstance(TimeZone
							.getDefault());
					int startTime = config.workingStartTime;
					int endTime = config.workingEndTime;
					// Minutes since midnight; for example, 14:30 gives 870. The three values are
					// only logged, and the decisions below come from AppInitializer.
					int curTime = calendar.get(Calendar.HOUR_OF_DAY) * 60
							+ calendar.get(Calendar.MINUTE);

					Logger.debug(tag, "startTime : " + startTime);
					Logger.debug(tag, "endTime : " + endTime);
					Logger.debug(tag, "curTime : " + curTime);

					if (AppInitializer.isWorkTime()
							&& AppInitializer.isWorkDay()) {
						Logger.info(tag, "start work time less than '<' current time");

						if (HudeeManager.getClientId() == null) {
							MailCheckService.restartMailCheck(context,
									"config changed", true, false);
						} else {
							MailCheckService.restartMailCheck(context,
									"config changed", false, false);
						}

						return;
					} else if (!AppInitializer.isWorkTime()) {

						MailCheckService.stopMailCheck(context,
								"config changed: not at worktime", false);

						return;
					}
				}
			}

			// Reached when workTimeOnly did not change, or when it was switched on during work
			// time on a non-work day.
			if (!AppInitializer.isWorkDay()) {
				MailCheckService.stopMailCheck(context,
						"config changed: not at workday", true);
			} else {
				if (AppInitializer.isWorkTime()
						&& !config.isManualCheck()) {
					if (HudeeManager.getClientId() == null) {
						MailCheckService.restartMailCheck(context,
								"config changed: whole day", true, false);
					} else {
						MailCheckService.restartMailCheck(context,
								"config changed: whole day", false, false);
					}
				} else if (!AppInitializer.isWorkTime()) {
					MailCheckService.stopMailCheck(context, "config changed:",
							true);
				} else if (config.isManualCheck()) {
					MailCheckService.stopMailCheck(context,
							"config changed: manually check", true);
				}
			}
		}
	}
}
