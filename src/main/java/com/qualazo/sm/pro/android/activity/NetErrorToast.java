/*
 * Runnable posted from LoadContentTask's background thread that shows a short network-error toast
 * on the task's view.
 */
package com.qualazo.sm.pro.android.activity;

import android.widget.Toast;

import com.qualazo.sm.pro.R;

class NetErrorToast implements Runnable {
	final LoadContentTask task;

	NetErrorToast(LoadContentTask t) {
		task = t;
	}
	public void run() {
		Toast.makeText(task.view, R.string.net_error_info, Toast.LENGTH_SHORT)
				.show();
	}
}
