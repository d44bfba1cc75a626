/*
 * Records each tapped row of the choice list into DialogFactory.selectedChoice, with no further
 * callback.
 */
package com.qualazo.sm.pro.util;

import android.content.DialogInterface;

final class SingleChoiceListener implements DialogInterface.OnClickListener {
	@Override
	public void onClick(DialogInterface dialog, int which) {
		DialogFactory.selectedChoice = which;
	}
}
