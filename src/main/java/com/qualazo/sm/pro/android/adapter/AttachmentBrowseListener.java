/*
 * Forwards a browse click to the viewer's previewAttachment, passing the attachment and the whole
 * row view captured at bind time rather than the button that was clicked.
 */
package com.qualazo.sm.pro.android.adapter;

import android.view.View;

import com.qualazo.sm.pro.android.activity.MessageView;
import com.qualazo.sm.pro.model.EmailMessage;

class AttachmentBrowseListener implements View.OnClickListener {
	final AttachmentAdapter adapter;
	final MessageView messageView;
	final EmailMessage item;
	final View view;

	AttachmentBrowseListener(AttachmentAdapter adapter, MessageView messageView, EmailMessage item, View view) {
		this.adapter = adapter;
		this.messageView = messageView;
		this.item = item;
		this.view = view;
	}

	@Override
	public void onClick(View v) {
		messageView.previewAttachment(item, this.view);
	}
}
