/*
 * Keeps every link navigation inside the owner's web view and cancels any page load whose
 * certificate fails validation.
 */
package com.qualazo.sm.pro.android.activity;

import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class ChargePageWebViewClient extends WebViewClient {

	final ChargePage owner;

	ChargePageWebViewClient(ChargePage owner) {
		this.owner = owner;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Loading the URL here and returning true keeps the link in this view instead of passing
		// it to another app.
		view.loadUrl(url);
		return true;
	}
	@Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler,
            SslError error) {
		// Refuse pages whose certificate fails validation
		handler.cancel();
    }
}
