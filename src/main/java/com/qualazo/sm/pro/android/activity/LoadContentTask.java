/*
 * Asynchronous loader for the body of the mail shown in a MessageView. In the background it
 * refreshes the mail through MailManager and re-reads it into view.currentEmail. Failures are
 * posted to the view's handler as runnables, so they reach the UI from the UI thread. Back on the
 * UI thread, the body is decoded as UTF-8 and displayed. Cancelling stops the web view and clears
 * canRender.
 */
package com.qualazo.sm.pro.android.activity;

import android.os.AsyncTask;

import com.qualazo.sm.pro.f.ClientException;
import com.qualazo.sm.pro.f.ServerException;
import com.qualazo.sm.pro.mail.task.MailManager;
import com.qualazo.sm.pro.util.Logger;

import java.io.UnsupportedEncodingException;

class LoadContentTask extends AsyncTask<Void, Void, Void> {
	final MessageView view;
	private String content = null;

	LoadContentTask(MessageView v) {
		view = v;
	}

	protected Void loadContent(Void... params) {
		try {
			Logger.d(view.logTag, "start load email Content");
			MailManager.refreshMail(view.currentEmail.id);
			view.currentEmail = MailManager
					.getMail(view.currentEmail.id);
		} catch (ServerException e) {
			view.handler.post(new NetErrorToast(this));
		} catch (ClientException e) {
			Logger.d(view.logTag, e.getMessage());
			view.handler.post(new LoadErrorRunnable(this, e));
		}
		return null;
	}

	protected void showContent(Void v) {
		try {
			content = new String(view.currentEmail.body, "utf-8");
		} catch (UnsupportedEncodingException e) {
			Logger.d(view.logTag, e.getMessage());
			content = "";
		}
		view.canRender = true;
		view.displayBody(content);
	}

	@Override
	protected Void doInBackground(Void... params) {
		return loadContent(params);
	}

	@Override
	protected void onPostExecute(Void result) {
		showContent(result);

	}

	@Override
	protected void onCancelled() {
		view.contentWebView.stopLoading();
		view.canRender = false;
	}

}
