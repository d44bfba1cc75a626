/*
 * Runs MailManager.broadcastMailUpdate with the cut-off time on an AsyncTask worker thread, so the
 * receiver's onReceive returns without waiting for it.
 */
package com.qualazo.sm.pro.android.receiver;

import android.os.AsyncTask;

import com.qualazo.sm.pro.mail.task.MailManager;
import com.qualazo.sm.pro.util.Logger;

class ClearMailTask extends AsyncTask<Void, Void, Void> {
	final CheckEmailExpireReceiver receiver;
	final long dividerTime;

	ClearMailTask(CheckEmailExpireReceiver r, long time) {
		this.receiver = r;
		this.dividerTime = time;
	}

	@Override
	protected Void doInBackground(Void... params) {
		// Any Throwable is caught and logged under the receiver's tag, so a failed update never
		// propagates out of the background thread.
		try {
			MailManager.broadcastMailUpdate(-1, dividerTime);
		} catch (Throwable t) {
			Logger.warn(receiver.tag, "clean mail faild : ", t);
		}

		return null;
	}

}
