package com.qualazo.sm.pro.android.activity;

import android.webkit.WebViewClient;

/**
 * Web view client of the mail body in MessageView; pages and links load in the view itself.
 */
class DetailWebViewClient extends WebViewClient {
	final MessageView messageView;

	DetailWebViewClient(MessageView messageView) {
		this.messageView = messageView;
	}
}
