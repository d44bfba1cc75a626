/*
 * Answers query and command broadcasts sent to the app. Login-status and today's-mail-id queries
 * are answered at once through setResult, which reaches the sender only for an ordered broadcast.
 * The mail-bean query goes to a QueryTask on a static single-thread executor. Check and open
 * requests start MessageList in a new task from the application context.
 */
package com.qualazo.sm.pro.android.receiver;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.qualazo.sm.pro.ShangMail;
import com.qualazo.sm.pro.android.activity.MessageList;
import com.qualazo.sm.pro.mail.task.AccountManager;
import com.qualazo.sm.pro.mail.task.MailManager;
import com.qualazo.sm.pro.util.Logger;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class QueryReceiver extends BroadcastReceiver {
	private static ExecutorService executor = Executors.newSingleThreadExecutor();
	static final String className = QueryReceiver.class.getName();

	private void queryEmailBeans(int queryType, Intent intent) {
		QueryTask queryTask = new QueryTask(this, queryType, intent);
		executor.execute(queryTask);
	}

	private void openEmailFromWidget(String emailId) {
		Logger.debug(className,
				"Receive Widget Open Email request parpare Open Email Id: "
						+ emailId);
		Intent i = new Intent("com.qualazo.sm.widget.action.WIDGET_OPEN_EMAIL");
		i.setClass(ShangMail.appContext, MessageList.class);
		// FLAG_ACTIVITY_NEW_TASK is required because the activity is started from the application
		// context, not from an activity.
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		i.putExtra("shangmail.intent.extra.EMAIL_ID", emailId);
		ShangMail.appContext.startActivity(i);
	}

	private void requestCheckEmail() {
		Logger.debug(className,
				"Receive Widget Check request parpare Check Email");
		Intent intent = new Intent("com.qualazo.sm.pro.action.REQUEST_CHECK_EMAIL");
		intent.setClass(ShangMail.appContext, MessageList.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		ShangMail.appContext.startActivity(intent);
		try {
			// Holds the receiver for 300 ms after starting the activity; an interrupt only ends
			// the pause early.
			Thread.sleep(300);
		} catch (InterruptedException e) {
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {

		Logger.debug(className, "alread Receive Query Broadcast!!!");

		String action = intent.getAction();

		if ("com.qualazo.sm.pro.action.SHANGMAIL_LOGIN_STATUS".equals(action)) {
			Logger.debug(className, "Receive query Login Status request!");

			boolean hasAccount = AccountManager.hasAccount();

			Logger.debug(className, "login status :" + hasAccount + "code :"
					+ (hasAccount ? 1 : 0));
			// Result code 1 means an account exists and 0 means none; the data string names the
			// result action.
			setResult(hasAccount ? 1 : 0,
					"com.qualazo.sm.pro.action.QUERY_RESULT_LOGIN_STATUS", null);

		} else if ("com.qualazo.sm.pro.action.REQUEST_TODAY_EMAIL_ID".equals(action)) {
			Logger.debug(className, "Receive query Email Id request!");

			List<String> todayEmailIds = MailManager.getTodayMails();
			// If there are no mail ids for today, no result is set, so the sender sees whatever
			// result the broadcast already carried.
			if (todayEmailIds != null && todayEmailIds.size() > 0) {

				Logger.debug(className,
						"toDay email count :" + todayEmailIds.size());

				Bundle bundle = new Bundle();
				bundle.putStringArray("shangmail.intent.extra.EMAIL_IDS",
						todayEmailIds.toArray(new String[todayEmailIds.size()]));

				setResult(Activity.RESULT_OK,
						"com.qualazo.sm.pro.action.QUERY_RESULT_EMAIL_ID", bundle);
			}
		} else if ("com.qualazo.sm.pro.action.REQUEST_TODAY_EMAIL_BEAN"
				.equals(action)) {
			Logger.debug(className, "Receive query Email Bean request!");

			// Query type 2 and the original intent go to QueryTask, which runs on the executor
			// instead of the broadcast's thread.
			queryEmailBeans(2, intent);

		} else if ("com.qualazo.sm.pro.action.QUERY_SHANGMAIL_PID".equals(action)) {
			// The PID query is only logged, and no result is set.
			Logger.debug(className, "Receive ShangMail PID");
		} else if ("com.qualazo.sm.pro.action.REQUEST_CHECK_EMAIL".equals(action)) {
			requestCheckEmail();
		} else if ("com.qualazo.sm.widget.action.WIDGET_OPEN_EMAIL".equals(action)) {
			// The id is passed on unchanged, and it is null if the extra is absent.
			String emailId = intent.getStringExtra("shangmail.intent.extra.EMAIL_ID");
			openEmailFromWidget(emailId);
		}
	}
}
