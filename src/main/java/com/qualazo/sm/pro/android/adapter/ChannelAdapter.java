/*
 * Lists channels as rows with a check box and a name, where the box mirrors each item's subscribed
 * flag. A ChannelCheckListener made on each bind is set on both the box and the name, so tapping
 * either one toggles the subscription and writes it straight back into the item.
 */
package com.qualazo.sm.pro.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.qualazo.sm.pro.R;
import com.qualazo.sm.pro.model.FileItem;

import java.util.List;

public class ChannelAdapter extends ArrayAdapter {

	private final LayoutInflater inflater;

	public ChannelAdapter(final Context context,
			final int textViewResourceId, final List objects) {
		super(context, textViewResourceId, objects);
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(final int position, View convertView,
			final ViewGroup parent) {
		final FileItem item = (FileItem) this.getItem(position);

		if (convertView == null) {
			convertView = this.inflater.inflate(R.layout.channel_item, null);
		}

		final CheckBox checkBox = (CheckBox) convertView
				.findViewById(R.id.channel_item_check);

		final TextView nameTextView = (TextView) convertView
				.findViewById(R.id.channel_item_name);

		// A fresh listener per bind ties the recycled views to the item now shown; keeping an old
		// one would update the previous item.
		ChannelCheckListener listener = new ChannelCheckListener(this, item, checkBox);
		// The checked state is set from the item on every bind, because a recycled box still holds
		// the previous row's state.
		checkBox.setChecked(item.subscribed);
		checkBox.setOnClickListener(listener);

		nameTextView.setText(item.name);
		nameTextView.setOnClickListener(listener);

		return convertView;
	}
}
