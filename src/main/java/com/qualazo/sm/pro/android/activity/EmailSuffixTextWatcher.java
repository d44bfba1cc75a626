/*
 * Feeds the address field's autocomplete with completions of the typed text: until an @ appears,
 * each configured suffix is appended to the input; once it appears, an empty adapter removes the
 * suggestions. The completions are written into the owner's suffixes array, which the activity
 * shares.
 */
package com.qualazo.sm.pro.android.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.ArrayAdapter;

class EmailSuffixTextWatcher implements TextWatcher {

	final AddEmailAccountOnStartUp owner;
	private ArrayAdapter<String> adapter;

	final String[] suffixes;

	EmailSuffixTextWatcher(AddEmailAccountOnStartUp owner,
			String[] emailSuffixes) {
		this.owner = owner;
		this.suffixes = emailSuffixes;
		adapter = new ArrayAdapter<String>(owner,
				android.R.layout.simple_spinner_dropdown_item, new String[0]);
	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		String str = s.toString();
		// After an @ is typed, the empty adapter built in the constructor is reused instead of
		// building a new one.
		if (str.contains("@")) {
			owner.addressInput.setAdapter(adapter);
		} else {
			// owner.suffixes must be at least as long as suffixes; typing ab with suffix @s stores
			// ab@s.
			for (int i = 0; i < suffixes.length; i++) {
				owner.suffixes[i] = str + suffixes[i];
			}
			owner.addressInput.setAdapter(new ArrayAdapter<String>(owner,
					android.R.layout.simple_spinner_dropdown_item,
					owner.suffixes));
		}
	}

}
