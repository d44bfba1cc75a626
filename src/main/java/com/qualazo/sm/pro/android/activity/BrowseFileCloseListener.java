/*
 * Closes the file browser by calling finish on the owning activity whenever the close control is
 * clicked.
 */
package com.qualazo.sm.pro.android.activity;

import android.view.View;

class BrowseFileCloseListener implements View.OnClickListener {

	final BrowseFile owner;

	BrowseFileCloseListener(BrowseFile owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.finish();
	}

}
