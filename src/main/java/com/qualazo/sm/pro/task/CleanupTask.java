/*
 * Background task whose only work is asking EmailAccountManager to refresh contacts; the
 * constructors just pass their arguments to BaseTask.
 */
package com.qualazo.sm.pro.task;

import android.content.Context;

import com.qualazo.sm.pro.android.activity.ItemCallback;
import com.qualazo.sm.pro.f.ClientException;
import com.qualazo.sm.pro.mail.task.EmailAccountManager;

public class CleanupTask extends BaseTask {

    public CleanupTask(ItemCallback contain) {
        super(contain);
    }

    public CleanupTask(ItemCallback itemCallback, Context context) {
        super(itemCallback, context);
    }

    public CleanupTask(ItemCallback itemCallback, Context context, int titleRes) {
        super(itemCallback, context, titleRes);
    }

    @Override
    protected int getTaskId() {
        // Returns this task type's fixed id.
        return 3600;
    }

    @Override
    protected void runInBackground(Object[] argument) throws ClientException {
        runCleanup((Void[]) argument);
    }

    /**
     * The parameters are not used; a ClientException from the refresh propagates to the caller.
     */
    protected void runCleanup(Void... params) throws ClientException {
        EmailAccountManager.refreshContacts();
    }

}
