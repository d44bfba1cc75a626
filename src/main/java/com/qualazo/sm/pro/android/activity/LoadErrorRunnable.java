/*
 * Runnable posted to the UI thread that shows a ClientException's message in an error alert on the
 * task's MessageView.
 */
package com.qualazo.sm.pro.android.activity;

import com.qualazo.sm.pro.R;
import com.qualazo.sm.pro.f.ClientException;

class LoadErrorRunnable implements Runnable {
	final LoadContentTask task;
	final ClientException error;

	LoadErrorRunnable(LoadContentTask t, ClientException e) {
		task = t;
		error = e;
	}
	public void run() {
		//show load error.
		task.view.showAlertDialog(R.string.error, error.message);
	}
}
