/*
 * Handles a row's delete button by calling deleteFilter on the adapter's AddFilter activity with
 * the recipient captured when the row was bound.
 */
package com.qualazo.sm.pro.android.adapter;

import android.view.View;

import com.qualazo.sm.pro.model.Recipient;

class DeleteAddressListener implements View.OnClickListener {
    final AddressAdapter adapter;
    final Recipient address;

    DeleteAddressListener(AddressAdapter addressAdapter, Recipient address) {
        this.adapter = addressAdapter;
        this.address = address;
    }

    @Override
    public void onClick(View v) {
        adapter.activity.deleteFilter(this.address);
    }
}
