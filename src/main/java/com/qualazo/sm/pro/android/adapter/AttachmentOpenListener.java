/*
 * On click, opens an attachment that already has a non-blank local path by its file name, and
 * otherwise asks the viewer to download it, passing the item and its row position.
 */
package com.qualazo.sm.pro.android.adapter;

import android.view.View;

import com.qualazo.sm.pro.android.activity.MessageView;
import com.qualazo.sm.pro.mail.task.ProfileManager;
import com.qualazo.sm.pro.model.EmailMessage;

class AttachmentOpenListener implements View.OnClickListener {
	final AttachmentAdapter adapter;
	final EmailMessage item;
	final MessageView messageView;
	final int position;
	String savePath;

	AttachmentOpenListener(AttachmentAdapter adapter, EmailMessage item, MessageView messageView, int position) {
		this.adapter = adapter;
		this.item = item;
		this.messageView = messageView;
		this.position = position;
		// The attachment directory is read from the current profile once, when the listener is
		// built for a row.
		this.savePath = ProfileManager.getProfile().attachmentDir;
	}

	@Override
	public void onClick(View v) {
		// Same blank test as the Open/Download label in AttachmentAdapter, so the label matches
		// what the click does.
		if (item.localPath != null && item.localPath.trim().length() != 0) {
			messageView.openAttachment(item.fileName);
		} else {
			messageView.requestAttachmentDownload(item, position);
		}
	}
}
