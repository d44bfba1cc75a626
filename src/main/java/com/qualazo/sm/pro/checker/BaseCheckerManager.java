/*
 * Picks the Checker that drives mail checks from connectivity and settings, runs it through the
 * subclass hooks onStart and onStop, and stores the chosen type and a network label in PrefsStore.
 * FetchThread reports tunnel types back through onTunnelType, which restarts the manager to move
 * between push and hudee. One ReentrantLock guards running, checker switches and retryCount;
 * because it is reentrant, onStart may call start again on the same thread.
 */
package com.qualazo.sm.pro.checker;

import com.qualazo.sm.pro.ShangMail;
import com.qualazo.sm.pro.android.service.FetchHudeeConfigService;
import com.qualazo.sm.pro.android.service.MailCheckService;
import com.qualazo.sm.pro.database2.AppUtil;
import com.qualazo.sm.pro.database2.PrefsStore;
import com.qualazo.sm.pro.mail.task.HudeeManager;
import com.qualazo.sm.pro.monitor.HudeeMonitor;
import com.qualazo.sm.pro.util.Logger;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public abstract class BaseCheckerManager implements TunnelListener, TunnelCallback {

	private static final String TAG = BaseCheckerManager.class.getName();
	/**
	 * Monitor shared by persistNetworkType and getNetworkType, so the previous/current checker
	 * pair is never read halfway through an update.
	 */
	private static final byte[] EMPTY_LOCK = new byte[0];
	
	protected Checker checker;
	
	private final PushChecker pushChecker = PushChecker.getInstance();
	private final PollChecker pollChecker = new PollChecker();;
	private final HudeeChecker hudeeChecker = HudeeChecker.getInstance();
	private final PollChecker pushPollChecker = new PushPollChecker(this);
	private int retryCount;
	private Lock lock = new ReentrantLock();
	private boolean running = false;

	private void startFetchConfig(){
		int interval = HudeeManager.getStatusCode();
		if(interval > 0){
			FetchHudeeConfigService.startFetchConfig(true);
		}else{
			Logger.debug(TAG,"Invalid Interval :" + interval);
		}
	}

	

	private void persistNetworkType(String newName) {
		synchronized (EMPTY_LOCK) {
			String oldName = PrefsStore.getCurrChecker();
			// When there is no current checker, null is stored as previous; otherwise the old name
			// is stored.
			if(null == oldName)
				PrefsStore.setPrevChecker(oldName);
			else
				PrefsStore.setPrevChecker(oldName);
			PrefsStore.setCurrChecker(newName);
		}
	}

	private Checker chooseChecker() {
		Checker checker;
		// Order matters: no Wi-Fi with a valid APN picks push_poll even with push enabled.
		// Otherwise push enabled picks hudee when Hudee is registered and healthy, else push, and
		// push disabled picks poll. Picking one push-type checker stops the other without
		// unbinding.
		if (!AppUtil.isWifiConnected() && AppUtil.hasValidApn()) {
			// no Wi-Fi but a valid APN: use the push_poll checker
			Logger.info(TAG, "choose a push_poll checker");
			checker = pushPollChecker;
		} else if (PrefsStore.loadGlobalSettings().isPushEnabled()) {
			if(HudeeManager.isRegistered() && HudeeManager.isHealthOk()){
				Logger.info(TAG, "choose a Hudee checker");
				pushChecker.stop(false);
				checker = hudeeChecker;
			}else{
				Logger.info(TAG, "choose a push checker");
				hudeeChecker.stop(false);
				checker = pushChecker;
			}
		} else {
			Logger.info(TAG, "choose a poll checker");
			HudeeManager.unregisterHudee();
			HudeeManager.flushPending();
			HudeeManager.startConfigFetch();
			checker = pollChecker;
		}
		return checker;
	}

	private static void setNetworkType(String type) {
		Logger.debug(TAG, "set Current Network Type = " + type);
		PrefsStore.setCurrNetType(type);
	}

	/**
	 * Maps connectivity to a stored label: Wi-Fi gives WIFI, another connection with a valid APN
	 * gives WAP, one without a valid APN gives NET, and no connection gives NON.
	 */
	public static void updateNetworkType() {
		if (AppUtil.isWifiConnected()) {
			setNetworkType("WIFI");
		} else if (AppUtil.isNetworkConnected()) {
			if (AppUtil.hasValidApn()) {
				setNetworkType("WAP");
			} else {
				setNetworkType("NET");
			}
		} else {
			setNetworkType("NON");
		}
	}

	private void stopChecker(boolean unbind) {
		onStop(unbind);
	}

	/**
	 * Returns the checker type stored by persistNetworkType, such as "push", not the label set by
	 * updateNetworkType.
	 */
	public static String getNetworkType() {
		synchronized (EMPTY_LOCK) {
			return PrefsStore.getCurrChecker();
		}
	}

	private void startChecker(boolean unbind) {
		onStart(unbind);
	}

	@Override
	public void onTunnelType(String type) {
		if (isRunning()) {
			if (checker != null) {
				Logger.debug(TAG, "Ready to use checker type" + type);
				Logger.debug(TAG, "current checker is " + checker.getType());
			} else {
				Logger.debug(TAG, "current checker is NULL");
			}
			if (type.equals("Tunnel.Hudee")) {
				boolean hudeeAvailble = HudeeManager.isHealthOk();
				// Switches only when push is the current checker and Hudee health is OK. restart
				// stops push without unbinding, and chooseChecker then picks hudee only if its own
				// conditions hold.
				if (checker != null && checker.getType().equals("push") && hudeeAvailble) {

					if (isRunning()) {
						Logger.debug(TAG, "current Push mode is "
								+ "<<ShangMail>> Ready to switch <<Hudee>>");
						restart(false, false);
					} else {
						MailCheckService.restartMailCheck(ShangMail.appContext,
								"current Push mode is "
										+ "<<ShangMail>> Ready to switch <<Hudee>>",
								false, false);

					}
				} else {
					Logger.debug(TAG, " Ignore CheckerType switch");
				}
			} else if (type.equals("Tunnel.ShangMail")) {
				if (checker != null && checker.getType().equals("hudee")) {
					if (isRunning()) {

						Logger.debug(TAG, "current Push mode is "
								+ "<<Hudee>> Ready to switch <<ShangMail>>");
						// immediately=true reaches HudeeChecker.stop as unbind, so Hudee is
						// unregistered before start chooses again.
						restart(false, true);
					} else {

						MailCheckService.restartMailCheck(ShangMail.appContext,
								"current Push mode is "
										+ "<<Hudee>> Ready to switch <<ShangMail>>",
								false, true);
					}

				} else {
					Logger.debug(TAG, " Ignore CheckerType switch");
				}
			}
		}
	}
	
	protected abstract void onStart(boolean unbind);
	
	/**
	 * stop receives immediately as its unbind argument. stop leaves running false, so start always
	 * goes through a full launch.
	 */
	public void restart(boolean unbind, boolean immediately) {
		try {
			lock.lock();
			stop(immediately);
			start(unbind);
		} finally {
			lock.unlock();
		}
	}
	
	protected abstract void onStop(boolean unbind);
	
	public void start(boolean unbind) {
		try {
			lock.lock();
			startFetchConfig();
			// The checker must be chosen before it is persisted and its listener set; onStart
			// relies on checker not being null. A running checker of another type is stopped
			// first, so onStart starts the chosen one in its place.
			Checker chosen = chooseChecker();
			// With the same type, running stays true, so onStart only calls cleanup on it instead
			// of starting it fresh.
			if (checker != null && checker != chosen)
				stopChecker(false);
			checker = chosen;
			updateNetworkType();
			HudeeConfigFetcher.getInstance().setListener(this);
			persistNetworkType(checker.getType());
			// Set before startChecker because PushChecker.start can enter retry mode and call
			// listener.onEvent while it is starting.
			checker.setListener(this);
			startChecker(unbind);
		} finally {
			lock.unlock();
		}

	}

	public void stop(boolean unbind) {
		try {
			lock.lock();
			stopChecker(unbind);
			HudeeMonitor.getInstance().stop();			
		} finally {
			lock.unlock();
		}
	}

	protected boolean isRunning() {
		try {
			lock.lock();
			return running;
		} finally {
			lock.unlock();
		}
	}

	
	protected int getInterval() {
		lock.lock();
		try {
			if (checker == null)
				return 120;
			else {
				// growing delay while the checker reports retry state
				if (checker.isPushing()) {
					int number = retryCount++;
					// retryCount counts calls made in retry state: they return 0, 10000, 20000 and
					// so on, capped at 6000000 from the 601st call. Any call outside retry resets
					// it.
					return Math.min(number * 10000, 6000000);
				} else {
					retryCount = 0;
					// health
					if (checker.getType().equals("hudee"))
						return checker.getInterval();
					// Non-hudee intervals are raised to at least 110000, so a poll interval of
					// 60000 becomes 110000 while push at 300 seconds stays 300000. The hudee
					// interval is used as is.
					return Math.max(110000, checker.getInterval());
				}
			}
		} finally {
			lock.unlock();
		}

	}

	protected void setRunning(boolean running) {
		try {
			lock.lock();
			this.running = running;
		} finally {
			lock.unlock();
		}
	}
	
}
