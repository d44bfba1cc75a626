/*
 * Forwards a neutral button press to the latest dialog parameters' onNeutralClick, or cancels the
 * dialog when no listener is set.
 */
package com.qualazo.sm.pro.util;

import android.content.DialogInterface;

final class NeutralClickListener implements DialogInterface.OnClickListener {
	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (DialogFactory.options.clickListener != null) {
			DialogFactory.options.clickListener.onNeutralClick();
		} else {
			dialog.cancel();
		}
	}
}
