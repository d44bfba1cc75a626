/*
 * Click listener for the delete button. Outside folder type 4, selected mails are moved to trash,
 * and in folder type 4 they are deleted. When isPermanentDelete holds, a confirmation dialog with
 * the matching notice is shown instead of acting at once.
 */
package com.qualazo.sm.pro.android.activity;

import android.view.View;

import com.qualazo.sm.pro.R;

class DeleteButtonListener implements View.OnClickListener {
	final MessageList list;
	DeleteButtonListener(MessageList list){
		this.list=list;
	}
	public void onClick(View v) {
		if (list.folderType != 4) {
			if (list.isPermanentDelete()) {
				list.showDeleteConfirm(R.string.email_move_to_trash_notice);
			} else {
				list.moveSelectedToTrash();
			}
		} else {
			if (list.isPermanentDelete()) {
				list.showDeleteConfirm(R.string.email_delete_notice);
			} else {
				list.deleteSelectedEmails();
			}
		}
	}
}
