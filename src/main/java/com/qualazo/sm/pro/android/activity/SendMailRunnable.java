package com.qualazo.sm.pro.android.activity;

import com.qualazo.sm.pro.R;
import com.qualazo.sm.pro.f.ServiceException;
import com.qualazo.sm.pro.mail.task.MailManager;

import java.io.FileNotFoundException;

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
        boolean sent = false;
        // Dialog 1 is dismissed before the request runs, whatever the outcome.
        this.messageView.dismissDialog(1);

        try {
            // sent as the editor sends: the mail moves to Sent and the lists are told
            sent = MailManager.sendMail(this.messageView.currentEmail);
        } catch (ServiceException e) {
            e.printStackTrace();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        // a failed send is reported as an error
        if (sent) {
            // The success string id is posted and the view closes.
            this.messageView.handler.sendEmptyMessage(R.string.email_send_ok);
            this.messageView.finish();
        } else {
            // -1 is posted as the message for any failure.
            this.messageView.handler.sendEmptyMessage(-1);
        }

    }
}
