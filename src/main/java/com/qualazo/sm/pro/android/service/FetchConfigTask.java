/*
 * Runnable that turns one delivered intent into a call on the service's shared config fetcher. A
 * null intent or the start action starts fetching; the stop action stops the fetcher and then
 * stops the service.
 */
package com.qualazo.sm.pro.android.service;

import android.content.Intent;

import com.qualazo.sm.pro.util.Logger;

class FetchConfigTask implements Runnable {
    final FetchHudeeConfigService service;
    private Intent			intent;

    public FetchConfigTask(FetchHudeeConfigService service, Intent intent){
        this.service = service;
        this.intent = intent;
    }

    @Override
    public void run()
    {
        // A null intent, as delivered after a sticky restart, starts fetching immediately.
        if(intent == null)
        {
            service.configManager.start(true);
        }
        else
        {
            final String action = intent.getAction();
            // Defaults to true, so a start intent without this extra fetches at once.
            final boolean immediately = intent.getBooleanExtra("shangmail.intent.extra.HUDEE_IMMEDIATELY_FETCH_CONFIG", true);

            Logger.info(service.logTag, action);

            if("com.qualazo.sm.pro.action.START_FETCH_HUDEE_CONFIG".equals(action))
            {
                service.configManager.start(immediately);
            }
            else if("com.qualazo.sm.pro.action.STOP_FETCH_HUDEE_CONFIG".equals(action))
            {
                service.configManager.stop();
                service.stopSelf();
            }
        }
    }
};
