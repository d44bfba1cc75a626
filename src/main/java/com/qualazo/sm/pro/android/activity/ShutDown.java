/*
 * A screen that is never shown: on creation it shuts down the app's settings, calls
 * ShangMail.exitAll, then finishes itself.
 */
package com.qualazo.sm.pro.android.activity;

import android.app.Activity;
import android.os.Bundle;

import com.qualazo.sm.pro.ShangMail;
import com.qualazo.sm.pro.database2.AppUtil;

public class ShutDown extends Activity {

	@SuppressWarnings("unused")
	private final String TAG = ShutDown.class.getSimpleName();



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		AppUtil.shutdown();
		ShangMail.exitAll();

		finish();

	}

}
