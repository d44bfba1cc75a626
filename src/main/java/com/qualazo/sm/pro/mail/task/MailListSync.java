/*
 * Fetches and uploads the mail channel list, retrying after relogin on code 407 and passing other
 * errors on.
 */
package com.qualazo.sm.pro.mail.task;

import com.qualazo.sm.pro.f.ClientException;
import com.qualazo.sm.pro.model.FileItem;
import com.qualazo.sm.pro.response.ResponseParser;
import com.qualazo.sm.pro.g.EmailTask;
import com.qualazo.sm.pro.g.SubscriptionTask;

import java.util.List;

public class MailListSync {

	public static List fetchMailList() throws ClientException {
		List result = null;
		try {
			ResponseParser parser = (ResponseParser) new EmailTask(new FileItem()).execute();
			result = parser.getChannels();
		} catch (ClientException e) {
			if (e.code == 407) {
				if (AccountManager.reloginIfNeeded()) {
					// If the relogin fails, result stays null and null is returned.
					result = fetchMailList();
				}
			} else {
				throw e;
			}
		}

		return result;
	}

	public static void uploadMailList(List mails) throws ClientException {
		try {
			new SubscriptionTask(mails).execute();
		} catch (ClientException e) {
			if (e.code == 407) {
				if (AccountManager.reloginIfNeeded()) {
					// If the relogin fails, the upload is dropped without an error.
					uploadMailList(mails);
				}
			} else {
				throw e;
			}
		}
	}
}
