/*
 * Runs deferred work after a connectivity event. Under the receiver's shared lock it compares its
 * own start id with the latest event time. Only when no newer event has arrived and settings are
 * ready does it start or restart mail checking.
 */
package com.qualazo.sm.pro.android.receiver;

import android.content.Context;

import com.qualazo.sm.pro.android.service.MailCheckService;
import com.qualazo.sm.pro.database2.AppUtil;
import com.qualazo.sm.pro.mail.task.AccountManager;
import com.qualazo.sm.pro.mail.task.HudeeManager;
import com.qualazo.sm.pro.mail.task.ProfileManager;
import com.qualazo.sm.pro.util.AppInitializer;
import com.qualazo.sm.pro.util.Logger;

class BootUpCheckTask implements Runnable {
	final ConnStateReceiver receiver;
	final long startId;
	final boolean dataNetwork;
	final Context context;

	BootUpCheckTask(ConnStateReceiver receiver, long startId,
			boolean dataNetwork, Context context) {
		this.receiver = receiver;
		this.startId = startId;
		this.dataNetwork = dataNetwork;
		this.context = context;
	}

	@Override
	public void run() {
		// The lock serializes tasks that read and reset the shared event time, and the finally
		// block releases it on every return path.
		ConnStateReceiver.stateLock.lock();
		try {
			// A newer event has replaced the stored time, so this task is stale and stops here.
			if (ConnStateReceiver.lastEventTime != startId) {
				return;
			}
			if (ConnStateReceiver.lastEventTime != startId) {
				return;
			}
			boolean isReady = (AppUtil.isSettingsReady());
			Logger.debug(ConnStateReceiver.className, "App bootUp is" + isReady);
			if (isReady) {
				// Automatic checking starts only when manual checking is off, the app is
				// initialized and configured, and an account exists.
				if (!ProfileManager.getProfile().isManualCheck()
						&& AppInitializer.isInitialized()
						&& AppInitializer.isConfigured() && AccountManager.hasAccount()) {
					Logger.debug(ConnStateReceiver.className,">>>>>>>>>>>>>>>>>>>>StartMailCheckService<<<<<<<<<<<<<<<<<<<<<<<<<<<");
					// On a data network the service is restarted, and the first boolean is true
					// only while no client id is stored; otherwise the normal startup runs.
					if (dataNetwork && AppUtil.isSettingsReady()) {
						// data network connect then restart the check service
						if (HudeeManager.getClientId() == null) {
							// no Hudee client id yet
							MailCheckService.restartMailCheck(context, "new data network", true,
									false);
						} else {
							MailCheckService.restartMailCheck(context, "new data network", false,
									false);
						}
					} else {
						AppUtil.startup();
					}
					// Resetting to zero marks the event as handled, so a later task holding the
					// old nonzero id returns at the check above.
					ConnStateReceiver.lastEventTime=0L;
				}
			} else {
				return;
			}
		} finally {
			ConnStateReceiver.stateLock.unlock();
		}
	}

}
