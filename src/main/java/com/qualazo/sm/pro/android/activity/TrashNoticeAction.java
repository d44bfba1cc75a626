/*
 * Dialog task run when a delete notice is confirmed. The notice's string id decides whether the
 * selected mails go to trash, are deleted, or scrollToTab(4, 1) is called. Other ids and
 * cancelling do nothing.
 */
package com.qualazo.sm.pro.android.activity;

import com.qualazo.sm.pro.R;
import com.qualazo.sm.pro.util.MessageTask;

class TrashNoticeAction extends MessageTask {
	final MessageList list;
	final int noticeId;

	TrashNoticeAction(MessageList l, int noticeId) {
		list = l;
		this.noticeId = noticeId;
	}

	@Override
	public void onConfirm() {
		if (noticeId == R.string.email_move_to_trash_notice) {
			list.moveSelectedToTrash();
		} else if (noticeId == R.string.email_delete_notice) {
			list.deleteSelectedEmails();
		} else if (noticeId == R.string.email_delete_all_in_trash_notice) {
			list.scrollToTab(4, 1);
		}
	}
	@Override
	public void onCancel() {
	}
}
