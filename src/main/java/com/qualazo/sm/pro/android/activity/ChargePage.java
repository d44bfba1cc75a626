/*
 * Opens the URL passed in the "shangmail.intent.extra.URL" extra in a WebView with JavaScript
 * enabled, attaching its own WebViewClient and key listener. Each time the activity resumes, its
 * title is rebuilt from the app name and the current profile's titleSuffix.
 */
package com.qualazo.sm.pro.android.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.qualazo.sm.pro.R;
import com.qualazo.sm.pro.database2.AppUtil;
import com.qualazo.sm.pro.model.HudeeConfig;
import com.qualazo.sm.pro.util.Logger;

public class ChargePage extends Activity {

	private static final String logTag = ChargePage.class.getSimpleName();
	WebView webView;
	private WebViewClient webViewClient;

	private void setupWebView() {
		webViewClient = new ChargePageWebViewClient(this);
		webView.setWebViewClient(webViewClient);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setOnKeyListener(new ChargePageKeyListener(this));

	}

	private void loadPayUrl() {
		Intent intent = getIntent();
		String chargeURL = intent.getStringExtra("shangmail.intent.extra.URL");
		Logger.info(logTag, "pay url :" + chargeURL);
		webView.loadUrl(chargeURL);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.charge_page);
		webView = (WebView) findViewById(R.id.charge_view);

		loadPayUrl();
		setupWebView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The profile is read on every resume, so a changed suffix shows after the user returns to
		// this screen.
		HudeeConfig profile = AppUtil.getProfile();
		String appName = getResources().getString(R.string.app_name);
		setTitle(appName + profile.titleSuffix);
	}

}
