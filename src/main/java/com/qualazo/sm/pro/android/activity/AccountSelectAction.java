/*
 * Dialog confirm task that takes the choice picked in a DialogFactory choice dialog as the list's
 * pending sort index and reloads mails by that sort for the stored position.
 */
package com.qualazo.sm.pro.android.activity;

import com.qualazo.sm.pro.util.DialogFactory;
import com.qualazo.sm.pro.util.MessageTask;

class AccountSelectAction extends MessageTask {
	final MessageList list;
	final int position;

	AccountSelectAction(MessageList l, int position) {
		list = l;
		this.position = position;
	}
	@Override
	public void onConfirm() {
		// A selectedChoice of -1 means nothing was picked, so confirming leaves the current sort
		// as it is.
		if (DialogFactory.selectedChoice != -1) {
			list.pendingSortIndex = DialogFactory.selectedChoice;
			list.loadMailsBySort(list.pendingSortIndex, position, false);
		}
	}
}
