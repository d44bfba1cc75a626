/*
 * Goes up one level in the file browser: pops the path stack, disables the up button once a single
 * entry remains, then refreshes the listing.
 */
package com.qualazo.sm.pro.android.activity;

import android.view.View;

class BrowseFileUpListener implements View.OnClickListener {

	final BrowseFile owner;

	BrowseFileUpListener(BrowseFile owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.pathStack.pop();
		if (owner.pathStack.size() == 1) {
			owner.upButton.setEnabled(false);
		}
		owner.refresh();
	}

}
