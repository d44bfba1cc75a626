/*
 * Shows a bundled help page in a WebView under a custom title bar, using the Chinese asset copy
 * when the device language is Chinese and the default copy otherwise.
 */
package com.qualazo.sm.pro.android.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.qualazo.sm.pro.R;

import java.util.Locale;

public class Help extends Activity {
    private WebView webView;

    private void loadHelpPage() {
        webView = (WebView) findViewById(R.id.help_view);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        final String lang = getResources().getConfiguration().locale.getLanguage();
        
        // The language code is compared without regard to case, so a locale such as zh_TW also
        // gets the zh page.
        if (lang.toLowerCase().equals(Locale.CHINESE.getLanguage().toLowerCase())) {
        	webView.loadUrl("file:///android_asset/zh/help.html");
        } else {
        	webView.loadUrl("file:///android_asset/help.html");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The custom-title feature must be requested before setContentView, and the title layout
        // set after it.
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.help);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.message_list_title_bar);
        loadHelpPage();
    }
}
