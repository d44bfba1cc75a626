/*
 * Gives list screens the same registration as BaseActivity: each instance joins ShangMail's
 * activity set in onCreate and leaves it in onDestroy.
 */
package com.qualazo.sm.pro;

import android.app.ListActivity;
import android.os.Bundle;

public class BaseListActivity extends ListActivity {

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
