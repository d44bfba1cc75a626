/*
 * Shows contacts from a cursor, each with a check box, and keeps the selection in the selected map
 * keyed by contact id so it survives row recycling. newView builds a holder once per row view and
 * wires its check box and row container to listeners that update the map; bindView then points the
 * holder at the cursor's current contact and sets the box from the map. takeSelectedAddresses
 * hands out the chosen addresses as one string and empties the selection.
 */
package com.qualazo.sm.pro.android.adapter;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.ResourceCursorAdapter;
import android.widget.TextView;

import com.qualazo.sm.pro.R;
import com.qualazo.sm.pro.util.Logger;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Cursor adapter that lists contacts with a check box each.
 */
public class ContactAdapter extends ResourceCursorAdapter {

	private static final String TAG = ContactAdapter.class.getSimpleName();

	/*
	 * Selected contacts: contact id mapped to email address.
	 */
	Map selected = new LinkedHashMap();
	/**
	 * These counters only feed the log lines in newView and bindView.
	 */
	private int newViewCount = 0;
	private int bindViewCount = 0;

	public ContactAdapter(final Context context, final Cursor cursor) {
		super(context, R.layout.contact_list_item, cursor);
	}

	/**
	 * Returns the selected addresses separated by commas and clears the
	 * selection.
	 *
	 * @return
	 */
	public String takeSelectedAddresses() {
		String addresses = "";

		if (selected.size() > 0) {
			addresses += selected.values();
			selected.clear();
		}

		return addresses.replaceAll("\\[|\\]", "");
	}

	public boolean isContactSelected(final ContactViewHolder holder) {
		if (holder != null && selected.size() > 0) {
			return selected.containsKey(holder.contactId);
		}
		return false;
	}

	@Override
	public void bindView(final View view, final Context context,
			final Cursor cursor) {

		Logger.log(TAG, "bindView : " + this.bindViewCount++);
		Logger.log(TAG, "ID : " + cursor.getString(0));

		// The holder comes from newView; setting its contactId here also retargets the listeners
		// created there, since they read the holder at click time.
		final ContactViewHolder holder = (ContactViewHolder) view.getTag();
		// Column 0 is the contact id, 1 the name and 2 the address.
		holder.contactId = cursor.getString(0);
		holder.name.setText(cursor.getString(1));
		holder.address.setText(cursor.getString(2));

		// The box state comes from the map, not from the recycled view, so a row shows whether the
		// contact now bound to it is selected.
		boolean checked = isContactSelected(holder);

		holder.checkBox.setChecked(checked);
	}

	@Override
	public View getView(final int position, final View convertView,
			final ViewGroup parent) {
		final View view = super.getView(position, convertView, parent);

		return view;
	}

	@Override
	public View newView(final Context context, final Cursor cursor,
			final ViewGroup parent) {
		Logger.log(TAG, "newView : " + this.newViewCount++);
		final View view = super.newView(context, cursor, parent);

		final ContactViewHolder holder = new ContactViewHolder();
		holder.container = (RelativeLayout) view
				.findViewById(R.id.contact_container);
		holder.name = (TextView) view.findViewById(R.id.contact_list_name);
		holder.address = (TextView) view.findViewById(R.id.contact_list_address);
		holder.checkBox = (CheckBox) view.findViewById(R.id.contact_list_checkbox);

		final ContactCheckListener checkListener = new ContactCheckListener(this, holder);
		holder.checkBox.setOnClickListener(checkListener);
		final ContactRowClickListener rowListener = new ContactRowClickListener(this, holder.checkBox, checkListener);
		holder.container.setOnClickListener(rowListener);

		view.setTag(holder);
		return view;
	}
}
