/*
 * Appends an array of summaries on the UI thread, removing a listed entry with the same id first;
 * unlike AddMessageListTask it leaves the day index untouched.
 */
package com.qualazo.sm.pro.android.adapter;

import com.qualazo.sm.pro.model.MailSummary;

class AddMessagesTask implements Runnable {

	final MessageListAdapter adapter;

	final MailSummary[] messages;

	AddMessagesTask(MessageListAdapter messageAdapter,
			MailSummary[] messages) {
		this.adapter = messageAdapter;
		this.messages = messages;
	}

	@Override
	public void run() {
		for (int index = 0; index < this.messages.length; index++) {
			MailSummary email = this.messages[index];
			if (adapter.getPosition(email) == -1) {
				this.adapter.replaceItemByKey(email.id);
				this.adapter.insert(email, this.adapter.getCount());
			}
		}

		this.adapter.notifyDataSetChanged();
	}

}
