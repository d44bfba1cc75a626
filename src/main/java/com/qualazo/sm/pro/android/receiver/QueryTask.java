/*
 * Answers a query broadcast by action code. Code 1 returns today's mail ids as the receiver's
 * result, code 2 passes ids from the intent to the mail manager, and any other code does nothing.
 */
package com.qualazo.sm.pro.android.receiver;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.qualazo.sm.pro.mail.task.MailManager;
import com.qualazo.sm.pro.util.Logger;

import java.util.List;

class QueryTask implements Runnable {
	final QueryReceiver receiver;
	final int action;
	final Intent intent;

	QueryTask(QueryReceiver receiver, int action, Intent intent) {
		this.receiver = receiver;
		this.action = action;
		this.intent = intent;
	}

	@Override
	public void run() {
		switch (action) {
		case 1:
			List<String> todayEmails = MailManager.getTodayMails();
			// With no mails today, no result is set here and only a log line is written.
			if (todayEmails != null && todayEmails.size() > 0) {
				Logger.debug(QueryReceiver.className, "toDay email count :" + todayEmails.size());
				Bundle bundle = new Bundle();
				// The list is copied into a string array sized to its count, under the same extra
				// key that code 2 reads.
				bundle.putStringArray("shangmail.intent.extra.EMAIL_IDS",
						todayEmails.toArray(new String[todayEmails.size()]));
				receiver.setResult(Activity.RESULT_OK,
						"com.qualazo.sm.pro.action.QUERY_RESULT_EMAIL_ID", bundle);
			} else {
				Logger.debug(QueryReceiver.className, "No mail today");
			}
			break;
		case 2:
			String[] emailIds = intent
					.getStringArrayExtra("shangmail.intent.extra.EMAIL_IDS");
			// If the intent lacks the EMAIL_IDS extra, emailIds is null and nothing is passed on.
			if (emailIds == null) {
				break;
			}
			Logger.debug(QueryReceiver.className, "query email id count :" + emailIds.length);
			MailManager.notifyTodayMails(emailIds);
			break;
		}
	}
}
