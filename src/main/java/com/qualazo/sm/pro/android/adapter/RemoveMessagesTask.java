/*
 * Removes the given summaries on the UI thread, redraws once after all removals, and then has the
 * activity refresh its title.
 */
package com.qualazo.sm.pro.android.adapter;

import com.qualazo.sm.pro.model.MailSummary;

class RemoveMessagesTask implements Runnable {

	final MessageListAdapter adapter;

	final MailSummary[] messages;

	RemoveMessagesTask(MessageListAdapter messageAdapter,
			MailSummary[] messages) {
		this.adapter = messageAdapter;
		this.messages = messages;
	}

	@Override
	public void run() {
		for (MailSummary message : this.messages) {
			// ArrayAdapter.remove matches by equals; an item not in the list is skipped.
			this.adapter.remove(message);
		}

		this.adapter.notifyDataSetChanged();
		this.adapter.activity.updateTitle();
	}

}
