/*
 * Stores the tapped item index, then calls onItemClick on the latest dialog parameters' click
 * listener, if one is set.
 */
package com.qualazo.sm.pro.util;

import android.content.DialogInterface;

final class ItemClickListener implements DialogInterface.OnClickListener {
	@Override
	public void onClick(DialogInterface dialog, int which) {
		DialogFactory.selectedChoice = which;
		
		if (DialogFactory.options.clickListener != null) {
			DialogFactory.options.clickListener.onItemClick();
		}
	}
}
