/*
 * Records each checkbox toggle in the owner's selections array, indexed by the item position the
 * dialog reports, which must be within that array.
 */
package com.qualazo.sm.pro.android.activity;

import android.content.DialogInterface;

class CleanDataChoiceListener implements DialogInterface.OnMultiChoiceClickListener {

	final CleanData owner;

	CleanDataChoiceListener(CleanData owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which, boolean isChecked) {
		owner.selections[which] = isChecked;
	}

}
