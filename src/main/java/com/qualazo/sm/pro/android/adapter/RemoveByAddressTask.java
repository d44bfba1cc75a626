/*
 * Removes the first listed summary whose id equals the trimmed string, on the UI thread; no match
 * leaves the list unchanged.
 */
package com.qualazo.sm.pro.android.adapter;

import com.qualazo.sm.pro.model.MailSummary;

class RemoveByAddressTask implements Runnable {

	final MessageListAdapter adapter;

	final String address;

	RemoveByAddressTask(MessageListAdapter messageAdapter,
			String address) {
		this.adapter = messageAdapter;
		this.address = address;
	}

	@Override
	public void run() {
		int c = this.adapter.getCount();
		for (int index = 0; index < c; index++) {
			MailSummary temp = this.adapter.getItem(index);
			if (temp.id.equals(this.address.trim())) {
				this.adapter.remove(temp);
				this.adapter.notifyDataSetChanged();
				// Stopping after one removal keeps the count read before the loop from exceeding
				// the shrunken list.
				break;
			}
		}
	}

}
