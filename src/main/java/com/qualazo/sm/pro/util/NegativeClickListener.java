/*
 * Routes a negative button press to onNegativeClick of the latest DialogFactory parameters'
 * listener; with no listener, the press cancels the dialog.
 */
package com.qualazo.sm.pro.util;

import android.content.DialogInterface;

/**
 * Dialog button click listeners.
 * 
 */
final class NegativeClickListener implements DialogInterface.OnClickListener {
	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (DialogFactory.options.clickListener != null) {
			DialogFactory.options.clickListener.onNegativeClick();
		} else {
			dialog.cancel();
		}
	}
}
