/*
 * Handles the setup screen's submit click: the owner validates its input first and proceeds with
 * account setup only when that check passes.
 */
package com.qualazo.sm.pro.android.activity;

import android.view.View;

class AddEmailAccountOnStartUpClickListener implements View.OnClickListener {

	final AddEmailAccountOnStartUp owner;

	AddEmailAccountOnStartUpClickListener(AddEmailAccountOnStartUp owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		if (owner.validate()) {
			owner.proceedSetup();
		}
	}

}
