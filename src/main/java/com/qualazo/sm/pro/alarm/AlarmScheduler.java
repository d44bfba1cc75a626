/*
 * Registers and cancels daily repeating RTC_WAKEUP alarms through AlarmManager, selected by action
 * code: 5000 for the expiry check, 5100 for the work day start and 5200 for its end. handleAlarm
 * computes the first trigger and a PendingIntent for the code and keeps that PendingIntent on the
 * singleton. cancelAlarm and cancelAll later hand the same object back to AlarmManager.
 */
package com.qualazo.sm.pro.alarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.qualazo.sm.pro.android.receiver.CheckEmailExpireReceiver;
import com.qualazo.sm.pro.mail.task.ProfileManager;
import com.qualazo.sm.pro.util.Logger;
import com.qualazo.sm.pro.util.TimeFormatter;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * Schedules and cancels the daily repeating alarms for the e-mail expiry
 * check and the work day start and end.
 */
public final class AlarmScheduler {
	private static final String tag = AlarmScheduler.class.getSimpleName();
	private static AlarmScheduler instance;
	/**
	 * Must be set before any handleAlarm call, because every scheduling path uses it to build the
	 * PendingIntent and fetch the alarm service.
	 */
	public static Context context;
	/**
	 * Shared, mutable calendar; toMillis resets it to the current time before use.
	 */
	private static Calendar calendar = Calendar.getInstance(TimeZone.getDefault());
	/**
	 * Reassigned on each scheduling call; the cancel methods reach it only when an intent field is
	 * non-null, which happens only after such a call has set it.
	 */
	private static AlarmManager alarmManager;
	
	/**
	 * Each stays null until its alarm is scheduled and is kept so cancelling can pass AlarmManager
	 * the same PendingIntent.
	 */
	private PendingIntent  workStartIntent, workEndIntent, checkEmailIntent;
	
	private AlarmScheduler () {}
	
	private PendingIntent scheduleRepeating(long miliseconds, String extra, String intentName) {
		Intent intent = new Intent(intentName);
		intent.putExtra("type", extra);
		
		// Request code 0 is shared, but the start and end intents carry different actions, so they
		// map to separate PendingIntents; FLAG_UPDATE_CURRENT refreshes the type extra on an
		// existing one.
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		String service = Context.ALARM_SERVICE;
        alarmManager = (AlarmManager) context.getSystemService(service);
        // Setting a repeating alarm for a PendingIntent that already has one replaces it, so
        // scheduling the same code twice does not stack alarms.
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, miliseconds, AlarmManager.INTERVAL_DAY, pendingIntent);
        
        return pendingIntent;
	}
	
	public static synchronized AlarmScheduler getInstance() {
		if (instance != null) return instance;
		instance = new AlarmScheduler();
		return instance;
	}
	
	private void scheduleCheckEmail (int hour, int minute) {
		Logger.debug(tag, "CheckEmailExpireTask run at " + new Date());
		// The alarm below starts from hour:minute today as set on the calendar here.
		calendar.setTimeInMillis(System.currentTimeMillis());
		calendar.set(Calendar.HOUR_OF_DAY, hour);
		calendar.set(Calendar.MINUTE, minute);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		// Unlike toMillis, no day is added here: if hour:minute has already passed today, the
		// trigger lies in the past and AlarmManager delivers it at once, then every 24 hours.
		Intent intent = new Intent(context, CheckEmailExpireReceiver.class);
		
		checkEmailIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		
		String service = Context.ALARM_SERVICE;
        alarmManager = (AlarmManager) context.getSystemService(service);
        // update every 24 hours
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, checkEmailIntent);
	}
	
	/**
	 * Moves the shared calendar to hour:minute:00.000 today. If that time has already passed
	 * today, the first trigger is moved to tomorrow. Example: at 14:00 a 09:00 start first fires
	 * tomorrow, then again daily.
	 */
	private long toMillis(int hour, int minute) {
		long now = System.currentTimeMillis();
		calendar.setTimeInMillis(now);
		calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), 
				calendar.get(Calendar.DAY_OF_MONTH), hour, minute, 0);
		calendar.set(Calendar.HOUR_OF_DAY, calendar.get(Calendar.HOUR_OF_DAY));
		calendar.set(Calendar.MINUTE, calendar.get(Calendar.MINUTE));
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		if (calendar.getTimeInMillis() <= now)
			calendar.add(Calendar.DAY_OF_MONTH, 1);
		
		return calendar.getTimeInMillis();
	}
	
	private void scheduleWorkStart() {
		Object workStart = TimeFormatter.format(ProfileManager.getProfile().workingStartTime);
		String start = workStart.toString();
		Logger.debug(tag, "work Start Time run at ===> " + start);
		// The formatted time must begin with hour and minute separated by a colon: "09:30" gives
		// hour 9 and minute 30, while text lacking a colon throws before any alarm is set.
		String[] startParts = start.split(":");
		int hour = Integer.parseInt(startParts[0]);
		int minute = Integer.parseInt(startParts[1]);
		
		workStartIntent = scheduleRepeating(toMillis(hour, minute), "start_time", "com.qualazo.sm.pro.action.WORK_DAY_START");
	}
	
	private void scheduleWorkEnd() {
		Object workEnd = TimeFormatter.format(ProfileManager.getProfile().workingEndTime);
		String end = workEnd.toString();
		Logger.debug(tag, "work End Time run at " + end);
		String[] endParts = end.split(":");
		int hour = Integer.parseInt(endParts[0]);
		int minute = Integer.parseInt(endParts[1]);
		
		workEndIntent = scheduleRepeating(toMillis(hour, minute), "end_time", "com.qualazo.sm.pro.action.WORK_DAY_END");
	}
	
	public void cancelAlarm(int action) {
		switch (action) {
		case 5000:
			if (checkEmailIntent != null)
				alarmManager.cancel(checkEmailIntent);
			break;
		case 5100:
			if (workStartIntent != null) {
				alarmManager.cancel(workStartIntent);
				Logger.info(tag, "start work time alarm canceled");
			}
			break;
		case 5200:
			if (workEndIntent != null) {
				alarmManager.cancel(workEndIntent);
				Logger.info(tag, "end work time alarm canceled");
			}
			break;
		}
	}

	/**
	 * hour and minute are used only for code 5000; 5100 and 5200 read their times from the
	 * profile, and unknown codes do nothing.
	 */
	public void handleAlarm(int action, int hour, int minute) {
		switch (action) {
		case 5000:
			scheduleCheckEmail(hour, minute);
			break;
		case 5100:
			scheduleWorkStart();
			break;
		case 5200:
			scheduleWorkEnd();
			break;
		}
	}

	public void cancelAll() {
		if (checkEmailIntent != null)
			alarmManager.cancel(checkEmailIntent);
		if (workStartIntent != null)
			alarmManager.cancel(workStartIntent);
		if (workEndIntent != null)
			alarmManager.cancel(workEndIntent);
	}
}
