/*
 * Removes an attachment in the editor by the position captured when its row was bound; the cast to
 * MessageEdit holds because AttachmentAdapter attaches this listener only when its context is a
 * MessageEdit.
 */
package com.qualazo.sm.pro.android.adapter;

import android.view.View;

import com.qualazo.sm.pro.android.activity.MessageEdit;

class AttachmentDeleteListener implements View.OnClickListener {
	final AttachmentAdapter adapter;
	final int position;

	AttachmentDeleteListener(AttachmentAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		((MessageEdit) adapter.context).removeAttachment(position);
	}
}
