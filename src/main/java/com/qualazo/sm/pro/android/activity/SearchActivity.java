/*
 * Reuses MessageList for search and registers its handler under its own key. When opened by a VIEW
 * intent, it treats the data string as a mail id and fetches that mail. onNewIntent stores the new
 * intent first so the same lookup sees it.
 */
package com.qualazo.sm.pro.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.qualazo.sm.pro.mail.task.MailManager;
import com.qualazo.sm.pro.util.HandlerRegistry;

public class SearchActivity extends MessageList {

	private void confirmAddBlackList(String id) {
		Intent intent = new Intent("act_message_view");
		intent.putExtra("id", id);
		startActivity(intent);
	}

	private void onLoadFinished() {
		Intent intent = getIntent();
		if (Intent.ACTION_VIEW.equals(intent.getAction())) {
			String id = intent.getDataString();
			if (id != null) {
				// A null data string leaves the intent unhandled.
				refreshPending = true;
				MailManager.getMail(id);
			}
		}
	}

	@Override
	protected void registerStats(Intent intent) {
		HandlerRegistry.register("SearchActivity", handler);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		onLoadFinished();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean consume = false;
		// Back closes the screen only when folderType is 0. Every other key, and back in other
		// folders, goes to MessageList.
		if (KeyEvent.KEYCODE_BACK == keyCode && folderType == 0) {
			finish();
			consume = true;
		} else {
			consume = super.onKeyDown(keyCode, event);
		}
		return consume;
	}

	@Override
	protected void onNewIntent(Intent intent) {
		setIntent(intent);
		onLoadFinished();
		super.onNewIntent(intent);
	}

}
