/*
 * Records the tapped choice in DialogFactory.selectedChoice and notifies no listener.
 */
package com.qualazo.sm.pro.util;

import android.content.DialogInterface;

final class ListChoiceListener implements DialogInterface.OnClickListener {
	@Override
	public void onClick(DialogInterface dialog, int which) {
		DialogFactory.selectedChoice = which;
	}
}
