/*
 * Registers each created activity in ShangMail's static activity set and removes it on
 * destruction, so ShangMail.exitAll can finish it.
 */
package com.qualazo.sm.pro;

import android.app.Activity;
import android.os.Bundle;

public abstract class BaseActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ShangMail.registerActivity(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ShangMail.unregisterActivity(this);
	}

}
