/*
 * Reads one stored mail by path without needing the network and sets it as the result, with its
 * body bytes decoded as UTF-8 into bodyText.
 */
package com.qualazo.sm.pro.task;

import android.text.TextUtils;

import com.qualazo.sm.pro.android.activity.ItemCallback;
import com.qualazo.sm.pro.mail.task.MailManager;
import com.qualazo.sm.pro.model.MailSummary;
import com.qualazo.sm.pro.util.Logger;

import java.io.UnsupportedEncodingException;

public class LoadLocalMailTask extends BaseTask {
    private final String TAG = LoadLocalMailTask.class.getSimpleName();

    public LoadLocalMailTask(ItemCallback container) {
        super(container);
    }

    @Override
    protected int getTaskId() {
        return 3800;
    }

    @Override
    protected void runInBackground(Object[] params) {
        this.loadLocalMail((String[]) params);
    }

    protected void loadLocalMail(String... params) {
        String pathname = params[0];
        // A null or empty path sets no result at all.
        if (!TextUtils.isEmpty(pathname)) {
            try {
                MailSummary email = MailManager.getMail(pathname);
                if (email != null) {
                    Logger.debug(TAG, "current email folder : " + email.folder);
                    try {
                        email.bodyText = new String(email.body, "utf-8");
                    } catch (UnsupportedEncodingException e) {
                        Logger.error(TAG, "load mail body exception", e);
                        // If UTF-8 decoding is unsupported, the body text falls back to empty.
                        email.bodyText = "";
                    }
                }
                setResult(email);
            } catch (Throwable e2) {
                Logger.error(TAG, "get local email failed!!!! ", e2);
                setResult(null);
            }
        }
    }

    @Override
    protected boolean needsNetwork() {
        return false;
    }
}
