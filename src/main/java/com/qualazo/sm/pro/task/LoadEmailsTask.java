/*
 * Loads mails by id in the background, returns them as the task result and announces each one to
 * the message list screens, moving an optional progress bar. Notification targets are chosen by
 * mode: each call builds a MessageHandlerProvider that resolves a handler name in HandlerRegistry,
 * and wraps it in an EmailMessage. A ServerException or ClientException sends an error to the
 * screen matching the context, resets the bar and is rethrown.
 */
package com.qualazo.sm.pro.task;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.ProgressBar;

import com.qualazo.sm.pro.R;
import com.qualazo.sm.pro.android.activity.ItemCallback;
import com.qualazo.sm.pro.android.activity.MessageList;
import com.qualazo.sm.pro.android.activity.ViewFolder;
import com.qualazo.sm.pro.f.ClientException;
import com.qualazo.sm.pro.f.ProtocolException;
import com.qualazo.sm.pro.f.ServerException;
import com.qualazo.sm.pro.mail.task.EmailAccountManager;
import com.qualazo.sm.pro.mail.task.MailManager;
import com.qualazo.sm.pro.message.EmailMessage;
import com.qualazo.sm.pro.message.MessageProvider;
import com.qualazo.sm.pro.model.MailSummary;
import com.qualazo.sm.pro.util.HandlerRegistry;

import java.util.ArrayList;
import java.util.List;

public class LoadEmailsTask extends BaseTask {

    /**
     * These values are the case labels in MessageHandlerProvider, so both must change together.
     */
    private final int MODE_UPDATE = 0;
    private final int MODE_FOLDER_ERROR = 1;
    private final int MODE_LIST_ERROR = 2;
    private final int MODE_OTHER_LIST = 3;

    private Context context;
    ProgressBar progressBar;

    public LoadEmailsTask(ItemCallback container, Context context, ProgressBar progressBar) {
        super(container, context);
        this.context = context;
        this.progressBar = progressBar;
    }

    private MessageProvider createHandlerProvider(int mode) {
        return new MessageHandlerProvider(this, mode);
    }

    /**
     * For MODE_UPDATE the email goes to the MessageList and OtherMessageList handlers, and a bare
     * updateing message goes to ViewFolders if registered; the error modes send onError;
     * MODE_OTHER_LIST has no case of its own and is reached only from inside MODE_UPDATE.
     */
    private void notifyResult(MailSummary email, int mode) {
        MessageProvider provider = createHandlerProvider(mode);
        switch (mode) {
            case MODE_UPDATE:
                new EmailMessage(R.string.updateing, provider).onNew(email);

                provider = createHandlerProvider(MODE_OTHER_LIST);
                new EmailMessage(R.string.updateing, provider).onNew(email);

                Handler handler = HandlerRegistry.getHandler("ViewFolders");
                if (handler != null) {
                    Message message = new Message();
                    message.what = R.string.updateing;
                    handler.sendMessage(message);
                }
                break;
            case MODE_FOLDER_ERROR:
                new EmailMessage(R.string.error, provider).onError(email);
                break;
            case MODE_LIST_ERROR:
                new EmailMessage(R.string.error, provider).onError(email);
                break;
        }
    }

    private void updateMax(int max) {
        // Only a MessageList context gets its bar maximum set, although progress values are
        // published whenever a bar exists.
        if (progressBar != null && context instanceof MessageList) {
            ((Activity) context).runOnUiThread(new ProgressMaxUpdater(this, max));
        }
    }

    private void resetProgress() {
        if (progressBar != null && context instanceof MessageList) {
            ((Activity) context).runOnUiThread(new ProgressResetter(this));
        }
    }

    @Override
    protected int getTaskId() {
        return 1600;
    }

    protected void updateProgress(Integer... values) {
        // Only the first value is used.
        progressBar.setProgress(values[0]);
    }

    @Override
    protected void runInBackground(Object[] params) throws ServerException,
            ClientException, ProtocolException {
        loadEmails((List[]) params);
    }

    protected void loadEmails(List... grp) throws ServerException, ClientException,
            ProtocolException {
        // Declared outside the try so the handlers can report the last email reached; it is null
        // if the failure came before any mail was found or right after a missing id.
        MailSummary email = null;
        List list = new ArrayList();
        try {
            List ids = grp[0];
            updateMax(ids.size());
            for (int n = 0; n < ids.size(); n++) {
                email = MailManager.getMailById((String) ids.get(n));
                // Missing ids are skipped without publishing progress, so with three ids and the
                // second missing the bar goes to 1 and then 3.
                if (email == null) {
                    continue;
                }
                list.add(email);
                notifyResult(email, MODE_UPDATE);
                if (progressBar != null) {
                    this.publishProgress(new Integer[]{n + 1});
                }
            }
            // The result is stored before the contacts refresh, so a failure there still leaves
            // the loaded list set.
            result = list;
            EmailAccountManager.refreshContacts();
        } catch (ServerException e) {
            // If the context is neither screen, no error is sent, the bar is not reset and the
            // exception is only rethrown.
            if (context instanceof MessageList) {
                notifyResult(email, MODE_LIST_ERROR);
            }
            if (context instanceof ViewFolder) {
                notifyResult(email, MODE_FOLDER_ERROR);
            }
            resetProgress();
            throw e;
        } catch (ClientException e) {
            if (context instanceof MessageList) {
                notifyResult(email, MODE_LIST_ERROR);
            }
            if (context instanceof ViewFolder) {
                notifyResult(email, MODE_FOLDER_ERROR);
            }
            resetProgress();
            throw e;
        }
    }

    @Override
    protected void onNetworkUnavailable() {
        // A MessageList gets the error on its own handler; the folder screen gets it as in the
        // load errors.
        if (context instanceof MessageList) {
            MessageList messageList = (MessageList) context;
            messageList.handler.sendEmptyMessage(R.string.error);
        } else if (context instanceof ViewFolder) {
            // This error carries no email.
            notifyResult(null, MODE_FOLDER_ERROR);
        }
    }

    @Override
    protected void onProgressUpdate(Object... params) {
        // The cast matches the Integer array that loadEmails publishes.
        this.updateProgress((Integer[]) params);
    }
}
