/*
 * WebView client for Preview that allows one page load at a time through the shared isDownloading
 * flag and shows a progress dialog while a page loads. Link clicks set the flag before loading,
 * and onPageFinished clears it and dismisses the dialog.
 */
package com.qualazo.sm.pro.android.activity;

import android.graphics.Bitmap;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.qualazo.sm.pro.R;
import com.qualazo.sm.pro.util.Logger;

class PreviewWebViewClient extends WebViewClient {
    final Preview preview;

    PreviewWebViewClient(Preview preview) {
        this.preview = preview;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // While a load is running, a further link click is dropped. Returning true tells the
        // WebView not to handle the URL itself, because the load is started here instead.
        if (!this.preview.isDownloading) {
            this.preview.isDownloading = true;
            view.loadUrl(url);
        }

        return true;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        // A server redirect of the page in progress is not a click, so the WebView follows it.
        if (request.isRedirect()) {
            return false;
        }
        return shouldOverrideUrlLoading(view, request.getUrl().toString());
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);

        // Exceptions from showing or dismissing the dialog are caught and logged, so a failed
        // dialog call does not break the page callback.
        try {
            this.preview.showDialog(R.string.email_preview);
        } catch (Exception e) {
            Logger.d("TAG", "Preview Activit is Desrtory! ProgessDialog can't Dismiss");
        }

    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        this.preview.isDownloading = false;

        try {
            this.preview.dismissDialog(R.string.email_preview);
        } catch (Exception e) {
            Logger.d("TAG", "Preview Activit is Desrtory! ProgessDialog can't Dismiss");
        }

    }
}
