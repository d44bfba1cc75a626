/*
 * Fills one thread row's WebView with its email body on the adapter's executor and records the
 * position so the body is not fetched again.
 */
package com.qualazo.sm.pro.android.adapter;

import android.view.View;
import android.webkit.WebView;

import com.qualazo.sm.pro.R;
import com.qualazo.sm.pro.mail.task.MailManager;
import com.qualazo.sm.pro.model.MailSummary;

class LoadBodyRunnable implements Runnable {
    final ThreadAdapter adapter;
    final int position;

    LoadBodyRunnable(ThreadAdapter threadAdapter, int pos) {
        this.adapter = threadAdapter;
        this.position = pos;
    }

    @Override
    public void run() {
        // getChildView caches the view under this position before it schedules this runnable.
        View view = (View) adapter.views.get(position);
        MailSummary email = (MailSummary) adapter.getChild(position, position);
        // removeEmail clears this set, so rows whose positions shift are loaded again.
        if (email != null && !adapter.loadedBodies.contains(position)) {
            WebView webView = (WebView) view.findViewById(R.id.msg_view_thread_content);
            byte[] data = MailManager.readMailBytes(email.id);
            webView.loadDataWithBaseURL("email://", new String(data), "text/html", "utf-8", null);
            adapter.loadedBodies.add(position);
        }
    }
}
