/*
 * Shows an about page in a WebView. The HTML asset is chosen by locale, and its placeholders are
 * filled with the signed-in user's name, the app version with build number, and used/total
 * traffic. onCreate sets up a custom title bar and then calls loadAboutPage, which reads the asset
 * through readAsset, substitutes the values and loads the result.
 */
package com.qualazo.sm.pro.android.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.webkit.WebView;

import com.qualazo.sm.pro.R;
import com.qualazo.sm.pro.database2.AppUtil;
import com.qualazo.sm.pro.mail.task.AccountManager;
import com.qualazo.sm.pro.util.TrafficStats;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;

public class About extends Activity {
	private WebView webView;
	private final String className = About.class.getSimpleName();

	/**
	 * Reads a whole asset as text and joins the lines with no separator, because readLine strips
	 * line terminators. Any read failure is swallowed, so the caller gets whatever was read before
	 * it, which may be an empty string.
	 */
	private String readAsset(String path) {
		String content = "";
		BufferedReader br = null;
		try {
			br = new BufferedReader(new InputStreamReader(getResources().getAssets().open(path)));
			String line = "";
			while((line = br.readLine()) != null) {
				content += line;
			}
		}
		catch(Exception e) {
		}
		finally {
			if(br != null) {
				try {
					br.close();
				}
				catch(IOException ignored) {}
			}
		};
		return content;
	}

	private void loadAboutPage() {
		webView = (WebView)findViewById(R.id.about_view);
		webView.getSettings().setJavaScriptEnabled(true);
		// Only a language match with Chinese picks the zh copy of the page; every other language
		// gets the default asset.
		final String html = getResources().getConfiguration().locale.getLanguage().toLowerCase().equals(Locale.CHINESE.getLanguage().toLowerCase()) ? readAsset("zh/about.html") : readAsset("about.html");
		final String user = AccountManager.getUserAccount() == null ? "" : AccountManager.getUserAccount().username;
		final Map<String, String> renderParams = new HashMap<String, String>();
		renderParams.put("user", user);
		renderParams.put("version", new StringBuilder().append(AppUtil.getAppVersion()).append(" Build : ").append(getString(R.string.build_number)).toString());
		renderParams.put("flow", new StringBuilder().append(TrafficStats.getUsedFlow()).append("/").append(TrafficStats.getTotalFlow()).toString());
		// The user placeholder is replaced at every occurrence, while version and flow are
		// replaced only at their first occurrence.
		String finalHtml = html.replaceAll("\\{user\\}", Matcher.quoteReplacement(renderParams.get("user")));
		finalHtml = finalHtml.replaceFirst("\\{version\\}", renderParams.get("version"));
		finalHtml = finalHtml.replaceFirst("\\{flow\\}", renderParams.get("flow"));
		// The asset base URL lets relative links and images in the page resolve against the app's
		// assets folder.
		webView.loadDataWithBaseURL("file:///android_asset/", finalHtml, "text/html", "utf-8", null);
	}

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.about);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.message_list_title_bar);
        loadAboutPage();
	}
	
}
