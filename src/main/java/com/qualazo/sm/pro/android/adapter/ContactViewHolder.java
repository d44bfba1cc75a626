/*
 * Holds one contact row's views plus the id of the contact currently bound to that row.
 */
package com.qualazo.sm.pro.android.adapter;

import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Holds the views of one contact row.
 */
final class ContactViewHolder {
	public RelativeLayout container;
	public TextView name;
	public TextView address;

	public CheckBox checkBox;
	public String contactId = "";

	@Override
	public String toString() {
		// The address text is the value ContactCheckListener stores in the selection map.
		return this.address.getText().toString();
	}
}
