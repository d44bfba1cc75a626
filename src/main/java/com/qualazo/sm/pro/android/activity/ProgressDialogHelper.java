/*
 * Holder shared with DeleteMailTask that keeps the list, the ObjectPool used for dialog
 * parameters, and the progress dialog the task shows and later dismisses.
 */
package com.qualazo.sm.pro.android.activity;

import android.app.Dialog;

import com.qualazo.sm.pro.util.ObjectPool;

class ProgressDialogHelper {
	Dialog progressDialog;
	final MessageList list;
	ObjectPool configStore;

	public ProgressDialogHelper(MessageList list) {
		this.list = list;
		configStore = ObjectPool.getInstance();
	}

	/**
	 * deleteType is the second parameter here but the second argument of DeleteMailTask's
	 * constructor, where it becomes the task's mode.
	 */
	public void startDeleteTask(int folderType, int deleteType) {
		new DeleteMailTask(this, deleteType, folderType).execute();
	}
}
