/*
 * Click listener that closes the AddEmailAccount activity when its view is clicked.
 */
package com.qualazo.sm.pro.android.activity;

import android.view.View;

class AddAccountCancelListener implements View.OnClickListener {
	final AddEmailAccount activity;

	AddAccountCancelListener(AddEmailAccount addEmailAccount) {
		activity = addEmailAccount;
	}
	@Override
	public void onClick(View view) {
		activity.finish();
	}
}
