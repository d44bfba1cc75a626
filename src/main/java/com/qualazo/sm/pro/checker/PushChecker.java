/*
 * Push checker, kept as one shared instance, that keeps a TunnelClient open and a
 * TunnelListenThread running. start opens the tunnel, and any failure enters retry mode, which
 * closes it and asks the manager to reschedule; isPushing reports that retry flag. Each check
 * sends a heartbeat or reopens the tunnel. handleTunnelMessage parses server lines into a new
 * heartbeat interval and change flags that it broadcasts.
 */
package com.qualazo.sm.pro.checker;

import com.qualazo.sm.pro.database2.PrefsStore;
import com.qualazo.sm.pro.mail.task.NotificationHelper;
import com.qualazo.sm.pro.model.SwitchSettings;
import com.qualazo.sm.pro.tunnel.TunnelClient;
import com.qualazo.sm.pro.util.Logger;

import java.io.IOException;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class PushChecker implements Checker {

	public static final String TAG = PushChecker.class.getName();
	TunnelClient connection = null;

	private TunnelCallback listener;
	private Lock lock = new ReentrantLock();
	/**
	 * Heartbeat interval in seconds; getInterval converts it to milliseconds.
	 */
	private int interval = PrefsStore.getHeartbeatInterval();
	/**
	 * Retry flag returned by isPushing. It is set on entering retry mode and cleared when the
	 * server sends a new interval.
	 */
	private boolean enabled = false;
	private boolean retryMode = false;
	/**
	 * True from start until stop; cleanup runs a check only while it is set.
	 */
	private boolean pending = false;
	private TunnelListenThread heartbeatThread;
	private static PushChecker instance = null;
	private long lastSendTime;

	/**
	 * Leaves retry, clamps the interval to at least 120 seconds, and writes it to prefs and
	 * TunnelClient only when it changes.
	 */
	private void applyInterval(int interval) {
		setEnabled(false);
		setRetryMode(false);
		interval = Math.max(interval, 120);
		if (this.interval != interval) {
			PrefsStore.setHeartbeatInterval(interval);
			TunnelClient.heartbeatInterval = interval;
			this.interval = interval;
		}
	}

	private void setPending(boolean pending) {
		try {
			lock.lock();
			this.pending = pending;
		} finally {
			lock.unlock();
		}

	}

	private PushChecker() {
	}

	public synchronized static PushChecker getInstance() {
		if (instance == null)
			instance = new PushChecker();
		return instance;
	}

	private void startHeartbeat() {
		// Stopping first ensures only one listen thread runs after a restart.
		stopHeartbeat();
		if (heartbeatThread == null) {
			heartbeatThread = new TunnelListenThread(this);
			heartbeatThread.start();
		}
	}

	private void stopHeartbeat() {
		if (heartbeatThread != null) {
			heartbeatThread.stopListening();
		}
		heartbeatThread = null;
	}

	private boolean isPending() {
		try {
			lock.lock();
			return pending;
		} finally {
			lock.unlock();
		}

	}

	final void enterRetryMode() {
		Logger.debug(TAG, "enter retry mode");
		setEnabled(true);
		// With no connection, the listener is not told and no reschedule happens.
		if (connection != null) {
			connection.close();
			listener.onEvent();
		}
	}

	@Override
	public int getInterval() {
		return interval * 1000;
	}

	@Override
	public void setListener(TunnelCallback l) {
		this.listener = l;
	}

	public void handleTunnelMessage(String replyMessage) {
		if (replyMessage != null && replyMessage.trim().length() != 0) {
			Logger.debug(TAG, "Tunnel: " + replyMessage);
			String[] replyLines = replyMessage.split("\n");
			SwitchSettings settings = new SwitchSettings();

			for (int i = 0; i < replyLines.length; i++) {
				String line = replyLines[i];
				if (line.startsWith("T:")) {
					// The number after the last colon is used, so "T:1:300" gives 300. An
					// unparsable value such as "T:abc" falls back to 120.
					int idx = line.lastIndexOf(":");
					int interval = 120;
					if (idx != -1) {
						try {
							interval = Integer.parseInt(line
									.substring(idx + 1));
						} catch (Exception e) {
							Logger.error(TAG,
									"NumberFormatException",e);
							interval = 120;
						}
					}
					Logger.debug(TAG, "recv new HB interval:" + interval);
					// Example: "T:60" is raised to 120; if the stored interval was 300, 120 is
					// written to prefs and TunnelClient.
					applyInterval(interval);
				} else if (line.equalsIgnoreCase("N:ACCOUNT")) {
					Logger.debug(TAG, "recv account change");
					settings.setAccountChanged(true);
				} else if (line.equalsIgnoreCase("N:CAPABILITYCONFIG")) {
					settings.setCapabilityChanged(true);
				} else if (line.equalsIgnoreCase("N:CONFIGURATION")) {
					settings.setConfigChanged(true);
				} else if (line.equalsIgnoreCase("N:FILTER")) {
					settings.setFilterChanged(true);
				} else if (line.equalsIgnoreCase("N:MESSAGE")) {
					try {
						settings.setMessageChanged(true);
					} catch (Exception e) {

					}
				}
			}
			if (settings != null && settings.getChangeCount() > 0) {
				NotificationHelper.broadcastNewItems(settings);
			} else {
				// A message with no change flags, such as a bare interval line, is broadcast only
				// if more than 1000 ms have passed since the previous one; the time is updated
				// either way.
				if(System.currentTimeMillis() - lastSendTime > 1000){
					NotificationHelper.broadcastNewItems(settings);
				}
				lastSendTime = System.currentTimeMillis();
			}
		}

	}

	@Override
	public synchronized void stop(boolean unbind) {
		Logger.debug(TAG, "onStop......");
		setPending(false);

		if (connection != null) {
			connection.close();
		}
		connection = null;
		stopHeartbeat();
	}

	@Override
	public synchronized void start(boolean unbind, boolean immediately) {
		try {
			Logger.debug(TAG, "PushChecker statr ......");
			setPending(true);
			if (connection == null)
				connection = new TunnelClient();
			connection.open(unbind);
		} catch (Exception ex) {
			Logger.error(TAG, " PushChecker start Exception",ex);
			Logger.error(TAG, "push Start fail tunnle open fail next Oncheck reOpen");
			enterRetryMode();
		}finally{
			// Runs even when open fails, so the listen thread is restarted on every start.
			startHeartbeat();
		}
	}
	

	@Override
	public String getType() {
		return "push";
	}

	public void setEnabled(boolean enabled) {
		try {
			lock.lock();
			this.enabled = enabled;
		} finally {
			lock.unlock();
		}

	}

	@Override
	public void cleanup() {
		Logger.debug(TAG, "on Resume ....");
		if (isPending()) {
			// Called from CheckerManager.onStart when the manager is already running.
			check();
		}
	}

	public void setRetryMode(boolean retryMode) {
		try {
			lock.lock();
			this.retryMode = retryMode;
		} finally {
			lock.unlock();
		}

	}

	@Override
	public synchronized void check() {
		Logger.debug(TAG, "Push checker on check.............................");
		try {
			// A missing connection is rebuilt through stop and start before sending.
			if (connection == null) {
				stop(false);
				start(false, false);
			}
			if (connection.isConnected()) {
				Logger.debug(TAG, "Begin send heartbeat.");
				connection.sendHeartbeat();
			} else {

				// A disconnected tunnel is reopened here instead of sending a heartbeat.
				connection.open(false);
			}
		} catch (IOException e) {
			Logger.error(TAG, "send heartbeat error",
					e);
			// A heartbeat I/O failure rebuilds the tunnel from scratch, opening it with unbind
			// true.
			connection.close();
			stop(false);
			start(true, false);
		} catch (Exception ex) {
			Logger.error(TAG, "error in check", ex);
			// Other failures enter retry mode, which lengthens the manager's next interval.
			enterRetryMode();
		}
	}

	@Override
	public boolean isPushing() {
		try {
			lock.lock();
			return enabled;
		} finally {
			lock.unlock();
		}
	}

}
