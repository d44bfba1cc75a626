/*
 * Checker that polls: start runs one check at once, and later checks come from the manager's
 * alarm. Each check fetches capabilities and broadcasts them. Remote server and network failures
 * are only logged, so that round is skipped and the next alarm tries again. It never reports retry
 * state.
 */
package com.qualazo.sm.pro.checker;

import com.qualazo.sm.pro.database2.PrefsStore;
import com.qualazo.sm.pro.mail.task.MailManager;
import com.qualazo.sm.pro.mail.task.NotificationHelper;
import com.qualazo.sm.pro.exception.NetworkException;
import com.qualazo.sm.pro.exception.RemoteServerException;
import com.qualazo.sm.pro.util.Logger;

public class PollChecker implements Checker{
	private final String TAG = PollChecker.class.getName();

	@Override
	public int getInterval() {
		// BaseCheckerManager raises any value below 110000 to 110000.
		return (int) PrefsStore.loadGlobalSettings().getPollInterval();
	}

	@Override
	public void setListener(TunnelCallback listener) {

	}

	@Override
	public void stop(boolean unbind) {

	}

	@Override
	public void start(boolean unbind, boolean immediately) {
		Logger.info(TAG, "poll start ");
		check();
	}

	@Override
	public String getType() {
		return "poll";
	}

	@Override
	public void cleanup() {

	}

	@Override
	public void check() {
		Logger.debug(TAG, "PollCheck OnCheck !!!");
		try {
			NotificationHelper.broadcastNewItems(MailManager
					.fetchCapabilities());
		} catch (RemoteServerException e) {
			Logger.error(TAG, "RemoteServerException",e);
		} catch (NetworkException e) {
			Logger.error(TAG, "NetWorkException",e);
		}
	}

	@Override
	public boolean isPushing() {
		return false;
	}

}
