/*
 * Sets the account mode from a radio group: the forward button sets selectedMode to 1, the POP
 * button sets it to 0, and each shows its own explanatory text.
 */
package com.qualazo.sm.pro.android.activity;

import android.widget.RadioGroup;

import com.qualazo.sm.pro.R;

class EmailModeCheckedListener implements RadioGroup.OnCheckedChangeListener {

	final AddEmailAccountOnStartUp owner;

	EmailModeCheckedListener(AddEmailAccountOnStartUp owner) {
		this.owner = owner;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// An id matching neither button leaves both the mode and the text unchanged.
		if (checkedId == owner.forwardMode.getId()) {
			owner.selectedMode = 1;
			owner.displayText.setText(R.string.add_email_account_mode_forward_display);
		} else if (checkedId == owner.popMode.getId()) {
			owner.selectedMode = 0;
			owner.displayText.setText(R.string.add_email_account_mode_pop_display);
		}
	}

}
