/*
 * Forwards each click on the add control to the owner's onAddClicked and does nothing else.
 */
package com.qualazo.sm.pro.android.activity;

import android.view.View;

class AddFilterClickListener implements View.OnClickListener {

	AddFilterClickListener(AddFilter owner) {
		this.owner = owner;
	}

	final AddFilter owner;

	@Override
	public void onClick(View v) {
		owner.onAddClicked();
	}

}
