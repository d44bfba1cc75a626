package com.qualazo.sm.pro.util;

import android.content.Context;

import com.qualazo.sm.pro.alarm.AlarmScheduler;
import com.qualazo.sm.pro.database2.PrefsStore;
import com.qualazo.sm.pro.model.HudeeConfig;

import java.util.Calendar;

/**
 * Start-up scheduling and the gates of the background mail check: signed in, server known, and
 * inside the working days and hours of the global settings.
 */
public final class AppInitializer {

	private AppInitializer() {
	}

	/** At process start: the daily check for expired mail (the first one runs now). */
	public static void init(Context context) {
		AlarmScheduler.context = context;
		AlarmScheduler.getInstance().handleAlarm(5000, 0, 0);
	}

	/** When the background system starts: the work-time alarms, when mail is checked in work time only. */
	public static void initialize() {
		if (PrefsStore.loadGlobalSettings().workTimeOnly) {
			AlarmScheduler.getInstance().handleAlarm(5100, 0, 0);
			AlarmScheduler.getInstance().handleAlarm(5200, 0, 0);
		}
	}

	/** Today is one of the working days (bits: Sunday 0x40, Monday 0x20 ... Saturday 0x01). */
	public static boolean isWorkDay() {
		int day = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
		return (PrefsStore.loadGlobalSettings().workingDays & (0x40 >> (day - Calendar.SUNDAY))) != 0;
	}

	/** Always, unless mail is checked in work time only: then from the start to the end minute. */
	public static boolean isWorkTime() {
		HudeeConfig settings = PrefsStore.loadGlobalSettings();
		if (!settings.workTimeOnly) {
			return true;
		}
		Calendar now = Calendar.getInstance();
		int minute = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
		int start = settings.workingStartTime;
		int end = settings.workingEndTime;
		// an end before the start runs over midnight
		return start <= end ? minute >= start && minute < end : minute >= start || minute < end;
	}

	public static boolean isWorkingTime() {
		return isWorkDay() && isWorkTime();
	}

	/** The user has signed in on this device. */
	public static boolean isInitialized() {
		return PrefsStore.isInitialized();
	}

	/** The user's mail server is known. */
	public static boolean isConfigured() {
		return PrefsStore.loadServerInfo() != null;
	}

	/** Mail is checked in the background now: in working time and not set to manual checking. */
	public static boolean isEnabled() {
		return isWorkingTime() && !PrefsStore.loadGlobalSettings().isManualCheck();
	}
}
