/*
 * Handles connectivity, boot-completed and package-replaced broadcasts, but only once a user
 * account exists. Every such broadcast first stores its System.nanoTime stamp in lastEventTime
 * under stateLock. A connectivity event with a connected network schedules a BootUpCheckTask on a
 * shared single-thread scheduler five seconds later and passes it that stamp. A lost connection
 * stops the mail check. On boot, the profile's startupOnBoot decides between starting the app and
 * reporting unread mail, or requesting shutdown and exiting the process.
 */
package com.qualazo.sm.pro.android.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.qualazo.sm.pro.android.service.MailCheckService;
import com.qualazo.sm.pro.database2.AppUtil;
import com.qualazo.sm.pro.mail.task.AccountManager;
import com.qualazo.sm.pro.mail.task.MailManager;
import com.qualazo.sm.pro.mail.task.NotificationHelper;
import com.qualazo.sm.pro.mail.task.ProfileManager;
import com.qualazo.sm.pro.util.Logger;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 网络连接状态变化broadcast receiver。
 * 
 * @see MailCheckService
 * 
 */
public class ConnStateReceiver extends BroadcastReceiver {
	public static final String className = ConnStateReceiver.class
			.getName();
	/**
	 * Fair lock guarding lastEventTime; fairness grants the lock to waiting threads in arrival
	 * order.
	 */
	static final Lock stateLock = new ReentrantLock(true);
	static long lastEventTime = 0;
	/**
	 * Static, so a single thread runs every delayed check in turn, across all receiver instances.
	 */
	private static final ScheduledExecutorService scheduler  = Executors.newSingleThreadScheduledExecutor();
	
	/**
	 * The task receives this receiver, the event stamp, the data-network flag and the context, and
	 * runs five seconds after the event.
	 */
	private void scheduleNetworkCheck(Context context, long stamp, boolean dataNetwork,
			String reason) {
		BootUpCheckTask checkTask =new BootUpCheckTask(this, stamp, dataNetwork, context);
		scheduler.schedule(checkTask, 5, TimeUnit.SECONDS);
	}

	private void checkUnreadMail() {
		// The count is taken for folder index 0, and a notification is shown only when it is
		// positive.
		int unreadCount =  MailManager.getFolderCount(0);
		Logger.debug(className, "System bootup get unread mail count : "
				+ unreadCount);
		if (unreadCount > 0) {
			NotificationHelper.showUnreadCount();
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		Logger.debug(className, "ConnextReceiver IntentAction +:" + intent.getAction());
		// Without a user account every broadcast is ignored, and lastEventTime keeps its previous
		// value.
		if (AccountManager.getUserAccount() == null) {
			return;
		}

		long cur = 0;
		stateLock.lock();
		try {
			// The local and the shared stamp get the same value, so the task scheduled below
			// carries the stamp of this exact event.
			lastEventTime = cur = System.nanoTime();
		} finally {
			stateLock.unlock();
		}

		if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
			try {
			final NetworkInfo curNet = intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
			boolean bFailOver = intent.getBooleanExtra(ConnectivityManager.EXTRA_IS_FAILOVER, false);
			final boolean bNoConn = intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false);
			String extra = intent.getStringExtra(ConnectivityManager.EXTRA_EXTRA_INFO);
			String reason = intent.getStringExtra(ConnectivityManager.EXTRA_REASON);
			final NetworkInfo otherNet = intent.getParcelableExtra(ConnectivityManager.EXTRA_OTHER_NETWORK_INFO);
			
			Logger.debug(className, "new network event, cur net:" + curNet + 
					", is failover:" + bFailOver
					+ ", is no conn:" + bNoConn + ", extra info:" + extra + 
					", reason:" + reason + ", other net:" + otherNet);
			
			// A second network in the extras, or an MMS-type current network, counts as a switch
			// in progress. No check is scheduled, and the mail check stops only if the current
			// network is neither connected nor connecting.
			if (otherNet != null || (curNet != null && curNet.getType() == ConnectivityManager.TYPE_MOBILE_MMS)) {
				Logger.debug(className, "connection switching, or receiving mms");
				if (!curNet.isConnectedOrConnecting()) {
					MailCheckService.stopMailCheck(context,"data connection lost" , false);
				}
				return;
			}
			boolean bIsCurNetConn = curNet.isConnected();
			if (bIsCurNetConn) {
				scheduleNetworkCheck(context, cur, true, "new data network");
			}  else{
			    Logger.debug(className, "Network status changed current disconnected." );
				MailCheckService.stopMailCheck(context,"data connection lost" , false);
			}
			}
			catch(SecurityException se) {
				Logger.debug(className, "connstate Receiver error", se);
			}
		} 
		else if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
			boolean startupState = ProfileManager.getProfile().startupOnBoot;
			Logger.debug(className, "startup On System Boot is " + startupState);
			if (startupState) {
				AppUtil.startup();
				// 检查未读邮件数
				checkUnreadMail();
			} else {
				Logger.warn(className, "startup On System Boot is false Begin Shutdown....");
				// With startup on boot off, shutdown is requested and System.exit(0) ends the
				// process, so nothing after this line runs.
				AppUtil.requestShutdown();
				// 直接杀死apk
				System.exit(0);
			}
		} else if (Intent.ACTION_PACKAGE_REPLACED.equals(intent.getAction())) {
			Logger.debug(className, "Package Replaced UID:" + android.os.Process.myPid());
		} else {
			Logger.debug(className, "unexpected intent:" + intent.getAction());
		}
	}

}
