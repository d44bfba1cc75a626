/*
 * On confirm, hands the owner the current file's absolute path, or the stored save path when no
 * current file is set.
 */
package com.qualazo.sm.pro.android.activity;

import android.view.View;

class BrowseFileOrDirConfirmListener implements View.OnClickListener {

	final BrowseFileOrDir owner;

	BrowseFileOrDirConfirmListener(BrowseFileOrDir owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		if (owner.currentFile != null) {
			owner.returnPath(owner.currentFile.getAbsolutePath());
		} else {
			owner.returnPath(owner.savePath);
		}
	}

}
