/*
 * Moves the file-or-directory browser up one level by popping its path stack, then reloads the
 * listing.
 */
package com.qualazo.sm.pro.android.activity;

import android.view.View;

import java.io.File;

class BrowseFileOrDirUpListener implements View.OnClickListener {

	final BrowseFileOrDir owner;

	BrowseFileOrDirUpListener(BrowseFileOrDir owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.pathStack.pop();
		// Peeks only while an entry remains, so popping the last entry leaves currentFile as it
		// was.
		if (owner.pathStack.size() > 0) {
			owner.currentFile = (File) owner.pathStack.peek();
		}
		// One remaining entry is the top level, so going up is disabled.
		if (owner.pathStack.size() == 1) {
			owner.upButton.setEnabled(false);
		}
		owner.loadFiles();
	}

}
