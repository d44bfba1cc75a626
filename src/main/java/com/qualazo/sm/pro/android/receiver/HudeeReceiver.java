/*
 * Routes the app's Hudee broadcasts. A registration result becomes a HudeeRegisterTask on a static
 * single-thread executor. A push message is decoded to a string and queued for the daemon
 * HudeeMessageThread started by the constructor. Two further actions start or stop the
 * HudeeMonitor singleton. waitForQueueDrain waits under queueLock for queued messages, then
 * replaces the message thread. switchCheckerType asks CheckerManager for the Hudee tunnel at most
 * once per quiet minute.
 */
package com.qualazo.sm.pro.android.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.qualazo.sm.pro.checker.CheckerManager;
import com.qualazo.sm.pro.checker.PushChecker;
import com.qualazo.sm.pro.monitor.HudeeMonitor;
import com.qualazo.sm.pro.util.Logger;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class HudeeReceiver extends BroadcastReceiver {
	final static String tag = HudeeReceiver.class.getSimpleName();
	final HudeeMonitor monitor = HudeeMonitor.getInstance();
	/**
	 * The lock and condition are static and shared by all instances, while messageQueue and
	 * messageThread belong to each instance. The wait below ends early only when queueDrained is
	 * signalled under queueLock.
	 */
	private static Lock queueLock = new ReentrantLock();
	private static Condition queueDrained = queueLock.newCondition();
	final LinkedBlockingQueue<String> messageQueue = new LinkedBlockingQueue<String>();

	private HudeeMessageThread messageThread = new HudeeMessageThread(this);

	final PushChecker hudeeManager = PushChecker
			.getInstance();
	private static final ExecutorService executor = Executors
			.newSingleThreadExecutor();
	private long lastSwitchTime;

	public HudeeReceiver() {
		messageThread.setDaemon(true);
		messageThread.start();

		Logger.debug(tag, "Handle Message Thread Started !");
	}

	final void waitForQueueDrain() {

		try {
			queueLock.lock();
			// With an empty queue there is no wait; otherwise the wait ends on a signal, an
			// interrupt or after 60 seconds, whichever comes first.
			if (messageQueue.size() > 0) {
				queueDrained.await(60, TimeUnit.SECONDS);
			}
		} catch (InterruptedException e) {
		} finally {
			// The current message thread is always interrupted and replaced by a new daemon
			// thread, even after a timeout or interrupt. The lock is released only after the swap.
			messageThread.interrupt();
			messageThread = new HudeeMessageThread(this);
			messageThread.setDaemon(true);
			messageThread.start();
			queueLock.unlock();
		}

	}

	final void switchCheckerType() {
		Logger.debug(tag, ">>>> notify CheckerManager Switch Checker Type <<<<");
		long now = System.currentTimeMillis();
		// The switch is requested only if more than 60 seconds have passed since the previous
		// call, but lastSwitchTime is updated on every call. Calls every 30 seconds therefore keep
		// suppressing it, while the first call always switches because the field starts at 0.
		if (now - lastSwitchTime > 60 * 1000) {
			CheckerManager.getInstance().onTunnelType("Tunnel.Hudee");
		}
		lastSwitchTime = now;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if ("com.qualazo.sm.pro.HUDEE_REGISTRATION".equals(intent.getAction())) {
			String error = intent.getStringExtra("error");
			String clientId = intent.getStringExtra("clientId");
			String unregistered = intent.getStringExtra("unregistered");
			HudeeRegisterTask task = null;
			if (error != null) {
				task = new HudeeRegisterTask(this, "error", error);
			} else if (unregistered != null) {
				task = new HudeeRegisterTask(this, "unregistered", unregistered);
			} else if (clientId != null) {
				task = new HudeeRegisterTask(this, "clientId", clientId);
			}

			// Extras are checked in the order error, unregistered, clientId, and only the first
			// one present becomes the task's type and value.
			executor.execute(task);
		} else if ("com.qualazo.sm.pro.HUDEE_MESSAGE".equals(intent.getAction())) {
			Logger.debug(tag, intent.toString());
			String message = null;
			byte[] msg = intent.getByteArrayExtra("msg");
			// The bytes are decoded with the platform default charset, which is UTF-8 on Android.
			message = new String(msg);

			Logger.debug(tag, "HudeeMessage :" + message);
			if (message != null) {
				messageQueue.offer(message);
			}
		} else if ("com.qualazo.sm.pro.action.HUDEE_START_MONITOR".equals(intent
				.getAction())) {

			monitor.start();

		} else if ("com.qualazo.sm.pro.action.HUDEE_STOP_MONITOR".equals(intent
				.getAction())) {
			monitor.stop();
		}
	}
}
