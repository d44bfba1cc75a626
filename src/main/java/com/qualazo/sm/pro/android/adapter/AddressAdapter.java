/*
 * Shows a list of Recipient entries, one address per row, each with a delete button that hands its
 * recipient back to the AddFilter activity through a DeleteAddressListener.
 */
package com.qualazo.sm.pro.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.qualazo.sm.pro.R;
import com.qualazo.sm.pro.android.activity.AddFilter;
import com.qualazo.sm.pro.model.Recipient;

import java.util.List;

public class AddressAdapter extends ArrayAdapter {

    private final LayoutInflater inflater;
    final AddFilter activity;

    public AddressAdapter(Context context, int txtId, List list) {
        super(context, txtId, list);
        inflater = LayoutInflater.from(context);
        // The context must be an AddFilter activity; any other context makes this cast throw
        // ClassCastException.
        activity = (AddFilter) context;
    }

    @Override
    public View getView(int pos, View convertView, ViewGroup parent) {
        Recipient address = (Recipient) getItem(pos);
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.add_filter_item, null);
        }
        TextView textMailName = (TextView) convertView
                .findViewById(R.id.add_filter_item_address);
        Button btnDelete = (Button) convertView.findViewById(R.id.add_filter_item_btn_delete);
        textMailName.setText(address.address);

        // A new listener is attached on every bind because a recycled row may now show a different
        // recipient.
        btnDelete.setOnClickListener(new DeleteAddressListener(this, address));
        return convertView;
    }
}
