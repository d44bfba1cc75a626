package com.qualazo.sm.pro.android.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Watches the address field of the filter screen. Nothing reads state from it: the add click
 * itself refuses blank input.
 */
class FilterTextWatcher implements TextWatcher {
	final AddFilter activity;

	FilterTextWatcher(AddFilter activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
	}
}
