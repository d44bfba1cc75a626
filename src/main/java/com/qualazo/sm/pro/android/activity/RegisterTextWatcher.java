package com.qualazo.sm.pro.android.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Watches the user name and password of the register screen: once a field is edited, the error
 * shown on it for the earlier input is cleared.
 */
class RegisterTextWatcher implements TextWatcher {
	final Register register;

	RegisterTextWatcher(Register register) {
		this.register = register;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		EditText field = s == register.passwordInput.getText() ? register.passwordInput : register.usernameInput;
		if (field.getError() != null) {
			field.setError(null);
		}
	}
}
