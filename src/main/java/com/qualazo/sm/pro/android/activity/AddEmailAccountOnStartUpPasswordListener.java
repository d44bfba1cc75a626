/*
 * Switches the owner's password field between masked and plain text from a compound button:
 * checked shows the characters, unchecked masks them again.
 */
package com.qualazo.sm.pro.android.activity;

import android.text.method.PasswordTransformationMethod;
import android.widget.CompoundButton;

class AddEmailAccountOnStartUpPasswordListener implements
		CompoundButton.OnCheckedChangeListener {

	final AddEmailAccountOnStartUp owner;

	AddEmailAccountOnStartUpPasswordListener(AddEmailAccountOnStartUp owner) {
		this.owner = owner;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			// A null transformation method makes the field draw its text exactly as typed.
			owner.passwordInput.setTransformationMethod(null);
		} else {
			owner.passwordInput.setTransformationMethod(PasswordTransformationMethod
					.getInstance());
		}
	}

}
