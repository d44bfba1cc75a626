/*
 * Background task that runs a bulk mail removal behind a progress dialog. onPreExecute shows the
 * dialog on the UI thread, doInBackground does the removal, and onPostExecute dismisses the dialog
 * and reloads the list. The dialog is kept in the shared ProgressDialogHelper, so the later
 * callback can dismiss the dialog the first one showed.
 */
package com.qualazo.sm.pro.android.activity;

import android.os.AsyncTask;

import com.qualazo.sm.pro.R;
import com.qualazo.sm.pro.mail.task.MailManager;
import com.qualazo.sm.pro.model.DialogParams;
import com.qualazo.sm.pro.util.DialogFactory;

class DeleteMailTask extends AsyncTask {

	final int mode;
	final int id;
	final ProgressDialogHelper helper;

	DeleteMailTask(ProgressDialogHelper dialog, int deleteType,
			int folderType) {
		helper = dialog;
		mode = deleteType;
		id = folderType;

	}

	@Override
	protected Object doInBackground(Object... arg0) {
		// Mode 0 removes the mails of the folder type and mode 1 clears the cache. Any other mode
		// does no work in the background, but the list is still reloaded afterwards.
		if (mode == 0) {
			MailManager.removeMailsByType(id);
		} else if (1 == mode) {
			MailManager.clearCache();
		}
		return null;
	}

	@Override
	protected void onPostExecute(Object result) {
		helper.progressDialog.dismiss();
		helper.list.createLoader(0, helper.list.pendingIntent,true);
		helper.list.refreshMailList(null);
	}

	@Override
	protected void onPreExecute() {
		// 显示进度
		DialogParams params = helper.configStore.acquire();
		params.titleId = R.string.delete;
		params.messageId = R.string.delete;
		helper.progressDialog = DialogFactory.createDialog(
				11100, helper.list, params);
		helper.progressDialog.show();
	}

}
