/*
 * Builds an update request of type Account, Channel or Configuration and fills it from the given
 * object. There is no parse override, so execute returns the raw reply.
 */
package com.qualazo.sm.pro.g;

import com.qualazo.sm.pro.model.FileItem;
import com.qualazo.sm.pro.model.HudeeConfig;
import com.qualazo.sm.pro.model.MailAccount;
import com.qualazo.sm.pro.protocol.request.UpdateRequest;

import java.util.List;

/**
 * Uploads a change: a mail account, the channel subscriptions or the user's settings.
 */
public class SubscriptionTask extends RequestTask {

	public SubscriptionTask(MailAccount account) {
		UpdateRequest update = update("Account");
		update.writeAccount(account);
	}

	public SubscriptionTask(List<FileItem> channels) {
		UpdateRequest update = update("Channel");
		update.writeChannels(channels);
	}

	public SubscriptionTask(HudeeConfig settings) {
		UpdateRequest update = update("Configuration");
		update.writeSettings(settings);
	}

	/**
	 * This also sets the task's request, so each constructor only writes its payload into the
	 * returned object.
	 */
	private UpdateRequest update(String type) {
		UpdateRequest update = new UpdateRequest();
		update.writeTypeValue(type);
		request = update;
		return update;
	}
}
