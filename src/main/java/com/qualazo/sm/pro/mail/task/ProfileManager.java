/*
 * Reads and writes the user's HudeeConfig and a quit flag kept in PrefsStore, and syncs the config
 * with the server.
 */
package com.qualazo.sm.pro.mail.task;

import com.qualazo.sm.pro.f.ClientException;
import com.qualazo.sm.pro.f.TimeoutException;
import com.qualazo.sm.pro.database2.PrefsStore;
import com.qualazo.sm.pro.model.HudeeConfig;
import com.qualazo.sm.pro.response.ResponseParser;
import com.qualazo.sm.pro.g.EmailTask;
import com.qualazo.sm.pro.g.SubscriptionTask;

public class ProfileManager {

	public static HudeeConfig getProfile() {
		return PrefsStore.loadGlobalSettings();
	}

	public static void saveProfile(HudeeConfig profile) {
		PrefsStore.saveGlobalSettings(profile);
	}

	public static void setOffline(boolean offline) {
		PrefsStore.setQuit(offline);
	}

	public static void uploadProfiles(HudeeConfig... profiles)
			throws ClientException {
		try {
			// Only the first profile passed is sent.
			SubscriptionTask t = new SubscriptionTask(profiles[0]);
			t.execute();
		} catch (ClientException e) {
			if (e.code == 407) {
				if (AccountManager.reloginIfNeeded()) {
					uploadProfiles(profiles);
				}
			} else {
				throw e;
			}
		}
	}

	/**
	 * 从服务器获取用户配置并保存到本地
	 * 
	 * @throws TimeoutException
	 */
	public static void fetchProfile() throws TimeoutException {
		try {
			EmailTask emailTask = new EmailTask(new HudeeConfig());
			ResponseParser parser = (ResponseParser) emailTask.execute();
			HudeeConfig userProfile = parser.getConfiguration();
			ProfileManager.saveProfile(userProfile);
			return;
		} catch (ClientException e) {
			// Errors other than 407 are swallowed, leaving the stored profile unchanged.
			if (e.code == 407) {
				if (AccountManager.reloginIfNeeded()) {
					fetchProfile();
				}
			}
		}
	}

	public static synchronized boolean takeSyncFlag() {
		// Synchronized read-and-reset: after setOffline(true), for example from AppUtil.shutdown,
		// the first caller gets true and clears the flag, so later callers get false.
		boolean result = PrefsStore.isQuit();
		if (result) {
			setOffline(false);
		}
		return result;
	}
	
	public static void clearProfile() {
		PrefsStore.clearGlobalSettings();
	}
}
