/*
 * Runnable posted to the list's handler by LoadMessagesTask.onPreExecute, so it runs on the
 * handler's thread before or while the mails load.
 */
package com.qualazo.sm.pro.android.activity;

import android.view.LayoutInflater;
import android.view.View;

import com.qualazo.sm.pro.R;
import com.qualazo.sm.pro.ShangMail;
import com.qualazo.sm.pro.mail.task.NotificationHelper;
import com.qualazo.sm.pro.util.Logger;

/**
 * UI setup done before mails load: loading view, listeners and account tabs.
 */
class PreExecuteRunnable implements Runnable {
	final LoadMessagesTask task;

	PreExecuteRunnable(LoadMessagesTask tasks) {
		task = tasks;
	}

	public void run() {
		Logger.info(task.list.logTag, "onPreExecute run");
		// The inflater is built from the application context, not from the activity.
		task.list.inflater = LayoutInflater.from(ShangMail.appContext);
		task.list.initLoading.setVisibility(View.VISIBLE);
		// The list activity itself serves as both the context-menu listener and the scroll
		// listener.
		task.list.getListView().setOnCreateContextMenuListener(task.list);
		task.list.getListView().setOnScrollListener(task.list);
		// Mail notifications are reset only when folder type 0 or 8 is shown.
		if (task.list.folderType == 0
				|| task.list.folderType == 8) {
			NotificationHelper.resetNotifications();
		}
		task.list.refreshAccountTabs();
		// Tabs are rebuilt first, so the selected id is that of tab1 as it stands after the
		// rebuild.
		task.list.selectedTabId = task.list.tab1.getId();
		Logger.info(task.list.logTag, "onPreExecute end");

	}
}
