/*
 * Works out a cut-off time from the profile's keepMails setting and hands it to ClearMailTask,
 * which runs the mail update off the main thread. Nothing happens unless keepMails is above 10.
 */
package com.qualazo.sm.pro.android.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.qualazo.sm.pro.model.HudeeConfig;
import com.qualazo.sm.pro.mail.task.ProfileManager;
import com.qualazo.sm.pro.util.Logger;

import java.util.Calendar;
import java.util.TimeZone;

public class CheckEmailExpireReceiver extends BroadcastReceiver {
	final String tag = CheckEmailExpireReceiver.class.getSimpleName();

	@Override
	public void onReceive(Context context, Intent intent) {
		HudeeConfig config = ProfileManager.getProfile();
		Logger.debug(tag, "=========>CheckEmailExpireReciver Start<==========:"
				+ config.keepMails);
		Logger.debug(tag, ">>>>>>>>>>>>>> Mail ExpireReceiver <<<<<<<<<<<<<<<<<<");
		if (config.keepMails > 10) {
			Logger.debug(tag, "CheckEmailExpireReceiver : " + config.keepMails);
			Calendar calendar = Calendar.getInstance(TimeZone.getDefault());
			int curdate = calendar.get(Calendar.DATE);
			// The cut-off is keepMails minus 10 days before today, at the current time of day; for
			// example, keepMails 17 gives a cut-off seven days ago. Because of the outer check,
			// divider is at least 1 here.
			int divider = config.keepMails - 10;
			if (divider < 0) {
				Logger.error(tag, "config clean time error!");
				return;
			}
			// Calendar is lenient by default, so a day value below 1 rolls back into the previous
			// month; for example, the 3rd minus 7 lands on the next-to-last day of the prior
			// month.
			calendar.set(Calendar.DATE, curdate - divider);

			long dividerTime = calendar.getTimeInMillis();

			Logger.debug(tag, "TIME CURDATE : " + curdate);
			Logger.debug(tag, "TIME DATESET : " + divider);
			Logger.debug(tag, "TIME DIVIDER : " + dividerTime);
			Logger.debug(tag, "TIME DIVIDER DATE : "
					+ calendar.get(Calendar.DATE));
			Logger.debug(tag, "TIME DIVIDER DAY_OF_YEAR : "
					+ calendar.get(Calendar.DAY_OF_YEAR));
			// The receiver is passed only so the task can log under its tag.
			new ClearMailTask(this, dividerTime).execute();
		}
	}
}
