/*
 * Android side of the checker manager, kept as one shared instance. Launching a checker sets
 * running, starts the checker, registers ResumeReceiver and sets a repeating wakeup alarm. Each
 * alarm broadcast leads through ResumeTask to check and then a fresh scheduleAlarm. onStop undoes
 * this: it clears running, unregisters the receiver, cancels the alarm, stops the checker and
 * forgets it.
 */
package com.qualazo.sm.pro.checker;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.SystemClock;

import com.qualazo.sm.pro.ShangMail;
import com.qualazo.sm.pro.util.Logger;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CheckerManager extends BaseCheckerManager {
	static final String TAG = CheckerManager.class.getName();

	private static CheckerManager instance = null;
	private static AlarmManager alarmManager;
	private static PendingIntent resumeIntent;
	private ResumeReceiver resumeReceiver = new ResumeReceiver(this);

	private ExecutorService executor = Executors.newSingleThreadExecutor();

	private CheckerManager() {
		
	}

	public static CheckerManager getInstance() {
		synchronized (CheckerManager.class) {
			if (instance == null)
				instance = new CheckerManager();
			return instance;
		}
	}


	private void launchChecker(boolean unbind) {
		Logger.debug(TAG, "first >>> start Checker Thread");
		setRunning(true);
		// The checker receives false as unbind and the caller's flag as immediately. If no checker
		// was chosen, start picks one; running is already true, so its onStart only calls cleanup,
		// and scheduling happens here once.
		if (checker != null)
			checker.start(false, unbind);
		else {
			Logger.error(TAG, ">>>>>>>>>>>current Checker is NULL<<<<<<<<<<<<<");
			start(unbind);
		}
		startSchedule();
	}

	private void restartChecker() {
		Logger.debug(TAG, " Checker Thread Start again.....");
		checker.cleanup();
	}

	private void startSchedule() {
		registerReceiver();
		scheduleAlarm();
	}

	private void registerReceiver() {
		Logger.debug(TAG, "Register Receiver");
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.qualazo.sm.pro.action.RESUME_MAIL_CHECK_SERVICE");
		ShangMail.appContext.registerReceiver(resumeReceiver, filter);
	}

	final void scheduleAlarm() {
		if (isRunning()) {
			// The interval is recomputed on every call, and the same cached PendingIntent replaces
			// the previous alarm, so retry back-off in getInterval changes the period.
			int interval = getInterval();
			Logger.info(TAG, "next hb interval is " + interval);
			long triggerTime = SystemClock.elapsedRealtime() + interval;
			getAlarmManager().setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP,
					triggerTime, interval, getResumeIntent());
		}
	}

	private static AlarmManager getAlarmManager() {
		if (alarmManager == null)
			alarmManager = (AlarmManager) ShangMail.appContext
					.getSystemService(Context.ALARM_SERVICE);
		return alarmManager;
	}

	private static PendingIntent getResumeIntent() {
		if (resumeIntent == null) {
			// Uses the same action string as the receiver filter, so the alarm broadcast reaches
			// resumeReceiver.
			Intent intent = new Intent(
					"com.qualazo.sm.pro.action.RESUME_MAIL_CHECK_SERVICE");
			resumeIntent = PendingIntent.getBroadcast(
					ShangMail.appContext, 0, intent,
					PendingIntent.FLAG_UPDATE_CURRENT);
		}
		return resumeIntent;
	}

	private void unregisterReceiver() {
		try {
			Logger.debug(TAG, "Unregister Receiver");
			ShangMail.appContext.unregisterReceiver(resumeReceiver);
		} catch (Exception e) {

		}
	}

	private static void cancelAlarm() {
		try {
			getAlarmManager().cancel(getResumeIntent());
		} catch (Exception e) {

		}

	}

	
	@Override
	protected void onStart(boolean unbind) {
		if (!isRunning())
			launchChecker(unbind);
		else
			restartChecker();
	}

	@Override
	public void onEvent() {
		scheduleAlarm();
	}

	@Override
	protected void onStop(boolean unbind) {
		Logger.debug(TAG, "stop Check Thread ....");
		if (isRunning()) {
			setRunning(false);
			unregisterReceiver();
			cancelAlarm();
			if(checker != null)
				checker.stop(unbind);
			checker = null;
		} else
			Logger.debug(TAG, "checker already stoped ~");
	}

}
