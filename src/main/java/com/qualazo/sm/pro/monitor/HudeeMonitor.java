/*
 * Acts as a singleton watchdog driven by one-shot alarms. start registers a HudeeShutdownReceiver
 * for a fixed action and schedules an elapsed-realtime wakeup alarm. restart cancels that alarm
 * and schedules a new one, moving the deadline forward, so the receiver only runs if restart is
 * not called within one interval. stop cancels the alarm and unregisters the receiver. A
 * ReentrantLock guards the running flag; because it is reentrant, start and restart can call
 * isRunning, setRunning and start while already holding it.
 */
package com.qualazo.sm.pro.monitor;

import android.app.AlarmManager;
import android.os.SystemClock;

import com.qualazo.sm.pro.android.receiver.AlarmBaseReceiver;
import com.qualazo.sm.pro.database2.PrefsStore;
import com.qualazo.sm.pro.mail.task.HudeeManager;
import com.qualazo.sm.pro.model.HealthCheckConfig;
import com.qualazo.sm.pro.util.Logger;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class HudeeMonitor extends AlarmBaseReceiver{

	public static final String TAG = HudeeMonitor.class.getSimpleName();
	
	private HudeeShutdownReceiver alarmReceiver;
	/**
	 * Lazily created by getInstance; class-level synchronization there keeps it to one instance.
	 */
	private static HudeeMonitor instance;
	private boolean running;
	/**
	 * Reentrant, since public methods take it and then call helpers that take it again.
	 */
	private Lock lock;
	
	private HudeeMonitor(){
		super();
		lock = new ReentrantLock();
		alarmReceiver = new HudeeShutdownReceiver(this);
	}
	
	private void setRunning(boolean running){
		try{
			lock.lock();
			this.running = running;
		}finally{
			lock.unlock();
		}
	}
	
	public synchronized static HudeeMonitor getInstance(){
		if(instance == null){
			instance = new HudeeMonitor();
		}
		return instance;
	}
	
	private boolean isRunning(){
		boolean ret = false;
		try{
			lock.lock();
			ret = this.running;
		}finally{
			lock.unlock();
		}
		return ret;
	}
	
	private String getAlarmAction(){
		return "com.qualazo.sm.pro.action.HUDEE_RUN_MONITOR_ALARM";
	}
	
	private int getIntervalMillis(){
		// Multiplies the health timeout by 1000 and then by 3; for example, 60 gives 180000 ms.
		// The result never drops below DEFAULT_HEALTH_MSG_TIMEOUT * 3000.
		int val=PrefsStore.getHealthMsgTimeout()*1000*3;
		return Math.max(HealthCheckConfig.DEFAULT_HEALTH_MSG_TIMEOUT*1000*3, val);
	}
	
	private boolean isHudeeAvailable(){
		// Hudee counts as available only when its poll interval is positive.
		return HudeeManager.getPollInterval() > 0;
	}
	
	public void start(){
		try{
			lock.lock();
			// A no-op if the monitor is already running or Hudee is unavailable, so the receiver
			// is not registered twice.
			if(!isRunning() && isHudeeAvailable()){
				Logger.i(TAG, ">>>>>>>>>>>Hudee Monitor Started<<<<<<<<<");
				setRunning(true);
				register(alarmReceiver,getAlarmAction());
				scheduleAlarm();
			}else{
				Logger.i(TAG, ">>>>>>Hudee Monitor already started  OR HudeeMonitorAvailable :"+ isHudeeAvailable() +"<<<<<<<");
			}
		}finally{
			lock.unlock();
		}
	}

	public void scheduleAlarm(){
		int timeoutMillis=getIntervalMillis();
		Logger.i(TAG, "HudeeMonitor TimeOut : "+getIntervalMillis());
		long nextFire = SystemClock.elapsedRealtime()+timeoutMillis;
		// Schedules a single firing; keeping the monitor alive needs another scheduleAlarm,
		// through restart.
		getAlarmManager().set(AlarmManager.ELAPSED_REALTIME_WAKEUP, nextFire, getPendingIntent(getAlarmAction()));
	}
	
	public void restart(){
		try {
			lock.lock();
			if (isRunning() && isHudeeAvailable()) {
				Logger.i(TAG, ">>>>>>>>>>>restart Hudee Monitor<<<<<<<<<");
				// Drops the pending deadline before scheduling a fresh one a full interval from
				// now.
				getAlarmManager().cancel(getPendingIntent(getAlarmAction()));
				// 需要再开启闹铃
				scheduleAlarm();
				return;
			}
			Logger.i(TAG, "monitor Timer Not run yet");
			// Not yet running, so fall through to start. Its own lock call succeeds because this
			// thread already holds the reentrant lock.
			start();
		} finally {
			lock.unlock();
		}

	}
	
	public void stop(){
		try{
			lock.lock();
			if(isRunning()){
				Logger.i(TAG, ">>>>>monitor stoped<<<<<");
				setRunning(false);
				// Cancels through the same action-based PendingIntent that scheduleAlarm used,
				// then unregisters the receiver that start registered.
				getAlarmManager().cancel(getPendingIntent(getAlarmAction()));
				unregister(alarmReceiver);
			}else{
				Logger.i(TAG, "monitor already stoped");
			}
		}finally{
			lock.unlock();
		}
	}
}
