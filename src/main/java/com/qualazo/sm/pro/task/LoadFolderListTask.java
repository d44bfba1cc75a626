/*
 * Fetches messages through MailManager in the background and stores them as the task result; on
 * server, client or network failure it sends an error message to the ViewFolders and MessageList
 * handlers.
 */
package com.qualazo.sm.pro.task;

import android.content.Context;
import android.os.Handler;

import com.qualazo.sm.pro.R;
import com.qualazo.sm.pro.android.activity.ItemCallback;
import com.qualazo.sm.pro.f.ClientException;
import com.qualazo.sm.pro.f.ServerException;
import com.qualazo.sm.pro.mail.task.MailManager;
import com.qualazo.sm.pro.util.HandlerRegistry;

public class LoadFolderListTask extends BaseTask {

    private Context context;

    public LoadFolderListTask(ItemCallback contain) {
        // Without a context, the task is built with a null one.
        this(contain, null);
    }

    public LoadFolderListTask(ItemCallback itemCallback, Context context) {
        super(itemCallback, context);
        this.context = context;
    }

    /**
     * Each handler is notified only if registered, so either screen may be absent.
     */
    private void notifyErrorHandlers() {
        Handler handler = HandlerRegistry.getHandler("ViewFolders");
        if (handler != null) {
            handler.sendEmptyMessage(R.string.error);
        }
        handler = HandlerRegistry.getHandler("MessageList");
        if (handler != null) {
            handler.sendEmptyMessage(R.string.error);
        }
    }

    @Override
    protected int getTaskId() {
        return 1500;
    }

    @Override
    protected void runInBackground(Object[] arguments) throws ServerException, ClientException {
        loadAllFolders((Void[]) arguments);
    }

    protected void loadAllFolders(Void... params) throws ServerException, ClientException {
        try {
            // The result is set only if the fetch succeeds; on failure the handlers are told first
            // and the exception is then rethrown.
            setResult(MailManager.fetchMessages());
        } catch (ServerException e) {
            notifyErrorHandlers();
            throw e;
        } catch (ClientException ce) {
            notifyErrorHandlers();
            throw ce;
        }
    }

    @Override
    protected void onNetworkUnavailable() {
        // Keeps the base handling and then adds the error messages.
        super.onNetworkUnavailable();
        notifyErrorHandlers();
    }
}
