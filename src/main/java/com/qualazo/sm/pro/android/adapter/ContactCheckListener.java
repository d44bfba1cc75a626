/*
 * Adds the holder's current contact id and address to the adapter's selection when its box is
 * checked, and removes it when unchecked; it reads the holder at click time, so it follows
 * whichever contact bindView last set.
 */
package com.qualazo.sm.pro.android.adapter;

import android.view.View;

class ContactCheckListener implements View.OnClickListener {

	final ContactAdapter adapter;
	private ContactViewHolder holder;

	public ContactCheckListener(final ContactAdapter adapter, ContactViewHolder holder) {
		this.adapter = adapter;
		this.holder = holder;
	}

	@Override
	public void onClick(final View v) {

		if (holder.checkBox.isChecked()) {
			adapter.selected.put(holder.contactId, holder.toString());
		} else {
			adapter.selected.remove(holder.contactId);
		}
	}
}
