/*
 * Turns each config-fetch alarm broadcast into a queue entry that wakes FetchThread, then re-arms
 * the one-shot alarm a full fetch interval later.
 */
package com.qualazo.sm.pro.checker;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.qualazo.sm.pro.util.Logger;

final class FetchReceiver extends BroadcastReceiver {

	final HudeeConfigFetcher fetcher;
	
	FetchReceiver(HudeeConfigFetcher manager){
		this.fetcher = manager;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		String cmd = intent.getAction();
		Logger.debug(HudeeConfigFetcher.TAG,
				"Receive fetch Hudee Config command");
		fetcher.queue.offer(cmd);
		fetcher.setAlarm(false);
	}
}
