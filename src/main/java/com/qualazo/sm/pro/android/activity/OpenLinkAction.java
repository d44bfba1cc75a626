/*
 * Dialog confirm task that opens the URL from the list's version check result in a viewing
 * activity. It does nothing when no result is stored.
 */
package com.qualazo.sm.pro.android.activity;

import android.content.Intent;
import android.net.Uri;

import com.qualazo.sm.pro.util.MessageTask;

class OpenLinkAction extends MessageTask {
	final MessageList list;

	OpenLinkAction(MessageList l) {
		list = l;
	}

	@Override
	public void onConfirm() {
		if (list.versionCheckResult != null) {
			final Intent i = new Intent(Intent.ACTION_VIEW);
			i.setData(Uri.parse(list.versionCheckResult.getUrl()));
			list.startActivity(i);
		}
	}

}
