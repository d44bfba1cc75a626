/*
 * Appends a batch of summaries on the UI thread, swapping out any listed entry with the same id,
 * then records each one's day and redraws the list once.
 */
package com.qualazo.sm.pro.android.adapter;

import com.qualazo.sm.pro.model.MailSummary;

import java.util.List;

class AddMessageListTask implements Runnable {

	final MessageListAdapter adapter;

	final List messages;

	AddMessageListTask(MessageListAdapter messageAdapter, List messages) {
		this.adapter = messageAdapter;
		this.messages = messages;
	}

	@Override
	public void run() {

		for (int index = 0; index < this.messages.size(); index++) {
			MailSummary emailtemp = (MailSummary) this.messages.get(index);
			if (this.adapter.getPosition(emailtemp) == -1) {
				this.adapter.replaceItemByKey(emailtemp.id);
				this.adapter.insert(emailtemp, this.adapter.getCount());
			}
		}

		// Runs after the inserts so getPosition finds a real row for each new day.
		this.adapter.addMessages(this.messages);
		this.adapter.notifyDataSetChanged();
	}
}
