/*
 * Stores the picked index as the current selection and as the next resource-list dialog's
 * preselected row.
 */
package com.qualazo.sm.pro.util;

import android.content.DialogInterface;

final class DefaultChoiceListener implements DialogInterface.OnClickListener {
	@Override
	public void onClick(DialogInterface dialog, int which) {
		DialogFactory.selectedChoice = which;
		DialogFactory.defaultChoice = which;
	}
}
