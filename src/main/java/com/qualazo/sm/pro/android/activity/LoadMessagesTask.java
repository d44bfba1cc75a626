/*
 * AsyncTask that reloads the message list's mails off the UI thread and then sends the
 * caller-supplied Message to its target. Before it starts, it posts a PreExecuteRunnable to the
 * list's handler for UI setup.
 */
package com.qualazo.sm.pro.android.activity;

import android.os.AsyncTask;
import android.os.Message;

import com.qualazo.sm.pro.util.Logger;

class LoadMessagesTask extends AsyncTask<Void, Void, String> {
	final MessageList list;
	final Message message;

	LoadMessagesTask(MessageList l, Message m) {
		list = l;
		message = m;
	}

	protected String loadMessages(Void... params) {
		Logger.info(list.logTag, "doInBackground");
		list.reloadMailList();
		// The message is sent only after reloadMailList returns, so whatever it triggers runs
		// after the reload.
		message.sendToTarget();
		Logger.info(list.logTag, "doInBackground end size: "
				+ list.mailList.size());
		return "Success";

	}

	@Override
	protected String doInBackground(Void... params) {
		return loadMessages(params);
	}

	@Override
	protected void onPreExecute() {
		Logger.info(list.logTag, "onPreExecute");
		list.handler.post(new PreExecuteRunnable(this));
	}
}
