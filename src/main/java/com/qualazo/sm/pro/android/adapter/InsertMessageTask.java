/*
 * Puts one summary at the top of the list on the UI thread after dropping any listed entry with
 * the same id.
 */
package com.qualazo.sm.pro.android.adapter;

import com.qualazo.sm.pro.model.MailSummary;

class InsertMessageTask implements Runnable {

	final MessageListAdapter adapter;

	final MailSummary message;

	InsertMessageTask(MessageListAdapter messageAdapter,
			MailSummary message) {
		this.adapter = messageAdapter;
		this.message = message;
	}

	@Override
	public void run() {
		// False for null, so a null message changes nothing.
		if (this.message instanceof MailSummary) {
			this.adapter.replaceItemByKey(this.message.id);
			this.adapter.insert(this.message, 0);
			this.adapter.notifyDataSetChanged();
		}
	}

}
