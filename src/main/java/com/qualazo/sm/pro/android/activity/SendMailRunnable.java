package com.qualazo.sm.pro.android.activity;

import com.qualazo.sm.pro.R;
import com.qualazo.sm.pro.exception.RequestException;
import com.qualazo.sm.pro.exception.ResponseException;
import com.qualazo.sm.pro.response.AccountResponse;
import com.qualazo.sm.pro.request.SendMailRequest;

/**
 * Sends the current message; meant to run off the main thread, reporting back through the view's
 * handler.
 */
class SendMailRunnable implements Runnable {
    final MessageView messageView;

    SendMailRunnable(MessageView messageView) {
        this.messageView = messageView;
    }

    @Override
    public void run() {
        AccountResponse response = null;
        SendMailRequest request = new SendMailRequest(this.messageView.currentEmail);
        // Dialog 1 is dismissed before the request runs, whatever the outcome.
        this.messageView.dismissDialog(1);

        try {
            response = (AccountResponse)request.execute();
        } catch (RequestException e) {
            e.printStackTrace();
        } catch (ResponseException e) {
            e.printStackTrace();
        }

        // a failed request leaves no response and is reported as an error
        if (response != null && response.getErrorCode() == 0) {
            // Error code 0 means success: the success string id is posted and the view closes.
            this.messageView.handler.sendEmptyMessage(R.string.email_send_ok);
            this.messageView.finish();
        } else {
            // -1 is posted as the message for any failure.
            this.messageView.handler.sendEmptyMessage(-1);
        }

    }
}
