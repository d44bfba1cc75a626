/*
 * Schedules periodic Hudee config fetches, kept as one shared instance. start launches
 * FetchThread, registers FetchReceiver and sets a one-shot wakeup alarm; each alarm broadcast
 * queues a request for the thread and re-arms the alarm. stop unregisters the receiver, cancels
 * the alarm, interrupts the thread and empties the queue. The enabled flag turns repeated start or
 * stop calls into no-ops, and one ReentrantLock guards that flag and the thread swap.
 */
package com.qualazo.sm.pro.checker;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.SystemClock;

import com.qualazo.sm.pro.ShangMail;
import com.qualazo.sm.pro.database2.PrefsStore;
import com.qualazo.sm.pro.model.HealthCheckConfig;
import com.qualazo.sm.pro.util.Logger;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class HudeeConfigFetcher {

	static final String TAG = HudeeConfigFetcher.class.getSimpleName();

	private static AlarmManager alarmManager;
	private PendingIntent pendingIntent;
	/**
	 * Wake-up requests for FetchThread; each entry triggers one fetch, and its content is ignored.
	 */
	LinkedBlockingQueue queue = new LinkedBlockingQueue();
	private FetchReceiver receiver = new FetchReceiver(this);
	private Lock lock = new ReentrantLock();
	private static HudeeConfigFetcher instance;
	FetchThread fetchThread;
	/**
	 * Receives the tunnel type after each successful fetch; BaseCheckerManager.start sets itself
	 * here.
	 */
	TunnelListener listener;
	private boolean enabled = false;

	private HudeeConfigFetcher() {
	}

	public static synchronized HudeeConfigFetcher getInstance() {
		if (instance == null)
			instance = new HudeeConfigFetcher();
		return instance;
	}

	private void scheduleFetch(boolean unbind) {
		registerReceiver();
		setAlarm(unbind);
	}

	/**
	 * set is one-shot, so FetchReceiver calls this after each firing to keep the cycle going.
	 */
	final void setAlarm(boolean unbind) {
		long triggerTime = computeTriggerTime(unbind);
		Logger.info(TAG, "next FetchHudeeConfigAlarm interval is "
				+ getFetchInterval());
		getAlarmManager().set(AlarmManager.ELAPSED_REALTIME_WAKEUP,
				triggerTime, getPendingIntent());
	}

	private long computeTriggerTime(boolean unbind) {
		Logger.debug(TAG, "immediately == " + unbind);
		long time = 0;
		time = SystemClock.elapsedRealtime();
		// true fires now and false one interval later: with an interval of 600000 and an elapsed
		// time of 1000000, the trigger is 1600000.
		if (!unbind)
			time += getFetchInterval();

		return time;
	}

	private void cancelFetch() {
		if(alarmManager != null)
			alarmManager.cancel(getPendingIntent());
		if(fetchThread != null && !FetchThread.interrupted())
			fetchThread.interrupt();
	}

	private void registerReceiver() {
		Logger.info(TAG, "Regisetr FetchHudeeConfig Receiver ");
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.qualazo.sm.pro.action.HUDEE_FETCH_CONFIG");
		ShangMail.appContext.registerReceiver(receiver, filter);
	}

	private static AlarmManager getAlarmManager() {
		if (alarmManager == null)
			alarmManager = (AlarmManager) ShangMail.appContext
					.getSystemService(Context.ALARM_SERVICE);
		return alarmManager;
	}

	/**
	 * The stored seconds are raised to at least DEFAULT_CONTROL_TIMER_INTERVAL, then returned in milliseconds.
	 */
	private long getFetchInterval() {
		long interval = PrefsStore
				.getControlTimerInterval() * 1000;
		return Math.max(HealthCheckConfig.DEFAULT_CONTROL_TIMER_INTERVAL * 1000,
				interval);

	}

	private void startFetchThread() {

		try {
			lock.lock();
			// A thread left from an earlier stop was interrupted; wait for it to exit so it
			// cannot clear the reference to the new one.
			FetchThread old = fetchThread;
			if (old != null && old.isAlive()) {
				try {
					old.join();
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
				}
			}
			if (fetchThread == null || !fetchThread.isAlive()) {
				Logger.debug(TAG, "init Fetch Thread");
				fetchThread = new FetchThread(this);
				// Marked as a daemon so the waiting thread does not keep the process alive.
				fetchThread.setDaemon(true);
				fetchThread.start();
			}
		} finally {
			lock.unlock();
		}

	}

	public  synchronized void setListener(TunnelListener l) {
		this.listener = l;
	}

	public void start(boolean immediate) {
		try {
			lock.lock();
			if (!isEnabled()) {
				startFetchThread();
				// With immediate true the alarm fires at once, so the first fetch follows start
				// without waiting a full interval.
				scheduleFetch(immediate);
				setEnabled(true);
			} else {
				Logger.debug(TAG, "FetchHudeeConfig Alarm has Started");
			}
		} finally {
			lock.unlock();
		}
	}

	public void stop() {
		try {
			lock.lock();
			if (isEnabled()) {
				setEnabled(false);
				unregisterReceiver();
				cancelFetch();
				// Drops requests queued before stop, so a later start does not run fetches for
				// them.
				queue.clear();
				Logger.debug(TAG, "fetch Hudee Config Alarm stoped");
			} else {
				Logger.debug(TAG, "FetchHudeeConfigAlarm has Stoped");
			}
		} finally {
			lock.unlock();
		}

	}

	public void setEnabled(boolean enabled) {
		try {
			lock.lock();
			this.enabled = enabled;
		} finally {
			lock.unlock();
		}

	}

	protected PendingIntent getPendingIntent() {
		// Cached, with the same action as the receiver filter; FLAG_UPDATE_CURRENT and request
		// code 0 let cancel match the alarm set earlier.
		if (pendingIntent == null) {
			Intent intent = new Intent(
					"com.qualazo.sm.pro.action.HUDEE_FETCH_CONFIG");
			pendingIntent = PendingIntent.getBroadcast(
					ShangMail.appContext, 0, intent,
					PendingIntent.FLAG_UPDATE_CURRENT);
		}
		return pendingIntent;
	}

	protected void unregisterReceiver() {
		ShangMail.appContext.unregisterReceiver(receiver);
	}

	public boolean isEnabled() {
		try {
			lock.lock();
			return enabled;
		} finally {
			lock.unlock();
		}
	}

}
