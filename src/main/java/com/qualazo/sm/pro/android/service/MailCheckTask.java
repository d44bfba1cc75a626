/*
 * Runnable that interprets one MailCheckService intent on a background thread. It logs the cause,
 * reads the bindable and force extras, which are false when missing, and dispatches on the action
 * to the static checker.
 */
package com.qualazo.sm.pro.android.service;

import android.content.Intent;

import com.qualazo.sm.pro.mail.task.HudeeManager;
import com.qualazo.sm.pro.util.Logger;

class MailCheckTask implements Runnable {
    final MailCheckService service;
    private final Intent			intent;
    private final MailCheckService context;

    public MailCheckTask(MailCheckService service, MailCheckService context, Intent intent){
        this.service = service;
        this.context = context;
        this.intent = intent;
    }

    @Override
    public void run()
    {
        Logger.info(service.logTag, "MailCheckService called with intent " + intent + ", cause:");
        if(intent != null)
            Logger.info(service.logTag, intent.getStringExtra("com.qualazo.sm.pro.data.CHECK_MAIL_SERVICE_CAUSE"));

        boolean bindable = false;
        boolean force = false;
        if(intent != null)
        {
            bindable = intent.getBooleanExtra("shangmail.intent.extra.HUDEE_BINDABLE", false);
            force = intent.getBooleanExtra("shangmail.intent.extra.HUDEE_UNBINDABLE", false);
        }

        // A null intent, as after a sticky restart, is treated as a start with bindable false.
        if(intent == null || "com.qualazo.sm.pro.action.START_MAIL_CHECK_SERVICE".equals(intent.getAction()))
        {
            Logger.info(service.logTag, "start CheckerManager ");
            MailCheckService.checker.start(bindable);
        }
        else if("com.qualazo.sm.pro.action.RESTART_MAIL_CHECK_SERVICE".equals(intent.getAction()))
        {
            MailCheckService.checker.restart(bindable, force);
        }
        else if("com.qualazo.sm.pro.action.PAUSE_MAIL_CHECK_SERVICE".equals(intent.getAction()))
        {
            // Pause and resume only log; they change no checker state.
            Logger.info(service.logTag, "CheckerManager Paused!");
        }
        else if("com.qualazo.sm.pro.action.RESUME_MAIL_CHECK_SERVICE".equals(intent.getAction()))
        {
            Logger.info(service.logTag, "CheckerManager Resumed!");
        }
        else
        {
            // Any other action, including an unknown one, lands here. The checker stops, pending
            // work is flushed, config fetching is started and the service stops itself.
            MailCheckService.checker.stop(force);
            HudeeManager.flushPending();
            HudeeManager.startConfigFetch();
            context.stopSelf();
            Logger.info(service.logTag, "MailCheckService stopped!");
        }
    }
};
