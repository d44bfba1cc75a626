/*
 * Android service that accepts mail-checker commands as intents and hands each one to a
 * MailCheckTask on the shared ExecutorHolder. That task drives the static checker. The static
 * helpers build start, restart and stop intents that carry a cause string and bindable or force
 * flags, and only the start helper is gated by canStartMailCheck. Every start returns
 * START_STICKY, so after a restart a null intent reaches the task, which treats it as a start.
 */
package com.qualazo.sm.pro.android.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.qualazo.sm.pro.checker.BaseCheckerManager;
import com.qualazo.sm.pro.checker.CheckerManager;
import com.qualazo.sm.pro.database2.ExecutorHolder;
import com.qualazo.sm.pro.mail.task.AccountManager;
import com.qualazo.sm.pro.mail.task.ProfileManager;
import com.qualazo.sm.pro.util.AppInitializer;

public class MailCheckService extends Service
{
    final String                          		logTag = MailCheckService.class.getName();

    /**
     * Shared by every instance and read by MailCheckTask; created when the class is loaded.
     */
    static BaseCheckerManager    checker       = CheckerManager.getInstance();


    // ===========================================================
    // Methods
    // ===========================================================
    @Override
    public void onStart(Intent intent, int startId)
    {
        handleIntent(intent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return handleIntent(intent);
     }

    private int handleIntent(final Intent intent)
    {
        // The service is passed twice: once for its logTag, once as the context the task stops.
        ExecutorHolder.execute(new MailCheckTask(this, this, intent));
        return START_STICKY;
    }

    public static void startMailCheck(Context context, String cause, boolean bindable)
    {
        // Start is silently skipped unless an account exists, checking is not manual, and the app
        // is initialized and enabled.
        if (canStartMailCheck())
        {
            Intent intent = new Intent("com.qualazo.sm.pro.action.START_MAIL_CHECK_SERVICE");
            intent.setClass(context, MailCheckService.class);
            intent.putExtra("com.qualazo.sm.pro.data.CHECK_MAIL_SERVICE_CAUSE", cause);
            intent.putExtra("shangmail.intent.extra.HUDEE_BINDABLE", bindable);
            intent.setPackage(context.getPackageName());
            context.startService(intent);
        }
    }

    /**
     * Not gated by canStartMailCheck; forceStop travels as the UNBINDABLE extra and becomes the
     * task's force flag.
     */
    public static void restartMailCheck(Context context, String cause, boolean bindable, boolean forceStop)
    {
        Intent intent = new Intent("com.qualazo.sm.pro.action.RESTART_MAIL_CHECK_SERVICE");
        intent.setClass(context, MailCheckService.class);
        intent.putExtra("com.qualazo.sm.pro.data.CHECK_MAIL_SERVICE_CAUSE", cause);
        intent.putExtra("shangmail.intent.extra.HUDEE_BINDABLE", bindable);
        intent.putExtra("shangmail.intent.extra.HUDEE_UNBINDABLE", forceStop);
        intent.setPackage(context.getPackageName());
        context.startService(intent);
    }

    private static boolean canStartMailCheck()
    {
        // The user account check comes first, so the profile and the other checks are only
        // evaluated once an account is set.
        return AccountManager.getUserAccount() != null &&
               !ProfileManager.getProfile().isManualCheck() &&
               AccountManager.hasAccount() && AppInitializer.isInitialized() && AppInitializer.isEnabled();
    }

    /**
     * The task's final branch handles this action by stopping the checker, flushing pending work,
     * calling HudeeManager.startConfigFetch and stopping the service.
     */
    public static void stopMailCheck(Context context, String cause, boolean force)
    {
        Intent intent = new Intent("com.qualazo.sm.pro.action.STOP_MAIL_CHECK_SERVICE");
        intent.setClass(context, MailCheckService.class);
        intent.putExtra("com.qualazo.sm.pro.data.CHECK_MAIL_SERVICE_CAUSE", cause);
        intent.putExtra("shangmail.intent.extra.HUDEE_UNBINDABLE", force);
        intent.setPackage(context.getPackageName());
        context.startService(intent);
    }
    //===========================================================
    // Overridden Methods
    //===========================================================
    @Override
    public IBinder onBind(Intent intent)
    {
        return null;
    }

}
