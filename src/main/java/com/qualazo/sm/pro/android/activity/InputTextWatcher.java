package com.qualazo.sm.pro.android.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Watches the name, user name, password and address fields of the account edit screen. Nothing
 * reads state from it: the edits are compared with the account only on save, and a field's error
 * is cleared by the field itself once it is edited.
 */
class InputTextWatcher implements TextWatcher {
	final EmailAccountEdit activity;

	InputTextWatcher(EmailAccountEdit activity) {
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
