/*
 * Closes the file-or-directory browser by calling finish on the owning activity whenever the close
 * control is clicked.
 */
package com.qualazo.sm.pro.android.activity;

import android.view.View;

class BrowseFileOrDirCloseListener implements View.OnClickListener {

	final BrowseFileOrDir owner;

	BrowseFileOrDirCloseListener(BrowseFileOrDir owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.finish();
	}

}
