/*
 * MessageList variant that registers its handler in HandlerRegistry under "ThreadList" instead of
 * using the base registration. It stores each new intent with setIntent before the base class
 * handles it, so later getIntent calls return the newest intent.
 */
package com.qualazo.sm.pro.android.activity;

import android.content.Intent;
import android.os.Bundle;

import com.qualazo.sm.pro.util.HandlerRegistry;

public class ThreadList extends MessageList {

	@Override
	protected void registerStats(Intent intent) {		
		HandlerRegistry.register("ThreadList", handler);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}

	@Override
	protected void onNewIntent(Intent intent) {
		setIntent(intent);
		super.onNewIntent(intent);
	}

}
