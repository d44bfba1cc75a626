/*
 * Android service that runs config-fetch commands off the main thread. The static helpers send a
 * start or stop intent to it, and each delivery is wrapped in a FetchConfigTask and queued on one
 * background thread, so commands run one at a time in arrival order. The task reads configManager
 * and logTag from this service and may call stopSelf.
 */
package com.qualazo.sm.pro.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.qualazo.sm.pro.ShangMail;
import com.qualazo.sm.pro.checker.HudeeConfigFetcher;
import com.qualazo.sm.pro.util.Logger;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FetchHudeeConfigService extends Service
{
    final String										logTag= FetchHudeeConfigService.class.getName();

    final HudeeConfigFetcher								configManager = HudeeConfigFetcher.getInstance();

    /**
     * A single thread keeps start and stop commands in the order they were delivered.
     */
    private final ExecutorService      executor = Executors.newSingleThreadExecutor();

    // ===========================================================
    // Methods
    // ===========================================================
    @Override
    public void onStart(Intent intent, int startId)
    {
        Logger.debug(logTag, "On start service " + intent);
        handleIntent(intent);
    }

    private int handleIntent(Intent intent){
        executor.execute(new FetchConfigTask(this, intent));
        // START_STICKY asks the system to recreate the service after it is killed; the task treats
        // the resulting null intent as an immediate start.
        return START_STICKY;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger.debug(logTag, "onStartCommand " + intent);
        return handleIntent(intent);
    }

    public static void stopFetchConfig()
    {
        Intent intent = new Intent("com.qualazo.sm.pro.action.STOP_FETCH_HUDEE_CONFIG");
        intent.setClass(ShangMail.appContext, FetchHudeeConfigService.class);
        ShangMail.appContext.startService(intent);
    }

    public static void startFetchConfig(boolean immediately)
    {
        Intent intent = new Intent("com.qualazo.sm.pro.action.START_FETCH_HUDEE_CONFIG");
        intent.setClass(ShangMail.appContext, FetchHudeeConfigService.class);
        // FetchConfigTask reads this flag and passes it to configManager.start.
        intent.putExtra("shangmail.intent.extra.HUDEE_IMMEDIATELY_FETCH_CONFIG", immediately);
        ShangMail.appContext.startService(intent);
    }
    //===========================================================
    // Overridden Methods
    //===========================================================
    @Override
    public IBinder onBind(Intent intent)
    {
        return null;
    }

    @Override
    public void onDestroy()
    {
        // shutdown lets tasks already queued finish but accepts no new ones.
        executor.shutdown();
        super.onDestroy();
    }

}
