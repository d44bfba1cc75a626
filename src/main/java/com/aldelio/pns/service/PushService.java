/*
 * Android service that drives the shared PushManager. The static helpers send this service intents
 * that carry a cause extra. onStart and onStartCommand queue each intent on TaskExecutor, where
 * handleCommand maps the action to start, restart, pause or resume on the controller, or else
 * stops the service. Start, restart and resume are sent only when isServiceAllowed holds the named
 * LocalServerSocket and some app is registered, so one process on the device runs the service.
 * Stop is sent unconditionally, and onDestroy stops the controller on the executor.
 */
package com.aldelio.pns.service;

import android.app.Service;
import android.content.Intent;
import android.net.LocalServerSocket;
import android.os.IBinder;

import com.aldelio.pns.Application;
import com.aldelio.pns.PushManager;
import com.aldelio.pns.Logger;
import com.aldelio.pns.NetworkUtil;
import com.aldelio.pns.TaskExecutor;

import java.io.IOException;

public class PushService extends Service {

    /**
     * Static, so command handling and the destroy task act on the same controller.
     */
    static PushManager controller = new PushManager();
    private static LocalServerSocket singleInstanceSocket = null;

    private void handleCommandAsync(Service service, Intent intent) {
        // onStart and onStartCommand run on the main thread, so the command is moved to the
        // executor.
        TaskExecutor.execute(new PushServiceCommandTask(this, service, intent));
    }

    public static void restartPushService(String cause) {
        Intent intent = new Intent();
        intent.setAction("com.aldelio.pns.intent.RESTART_PUSH_SERVICE");
        intent.putExtra("com.aldelio.pns.data.PUSH_SERVICE_CAUSE", cause);
        intent.setClass(Application.context, PushService.class);
        if (isServiceAllowed()) {
            Application.context.startService(intent);
        }
    }

    final void handleCommand(Service service, Intent intent) {
        // A null intent is handled as a start with an empty cause.
        String cause = (intent == null) ? "" : intent.getStringExtra("com.aldelio.pns.data.PUSH_SERVICE_CAUSE");
        Logger.debug("PushService", "PushService called with intent " + intent + ", cause:" + cause);
        if (intent == null || "com.aldelio.pns.intent.START_PUSH_SERVICE".equals(intent.getAction())) {
            // Without a connected network the start is dropped; a later connectivity event
            // schedules a restart.
            if (!NetworkUtil.isNetworkConnected()) {
                Logger.debug("PushService", "no data network, ignore start service command");
                return;
            }
            controller.start();
            service.setForeground(true);
        } else if ("com.aldelio.pns.intent.RESTART_PUSH_SERVICE".equals(intent.getAction())) {
            controller.restart();
        } else if ("com.aldelio.pns.intent.PAUSE_PUSH_SERVICE".equals(intent.getAction())) {
            controller.pause();
        } else if ("com.aldelio.pns.intent.RESUME_PUSH_SERVICE".equals(intent.getAction())) {
            controller.resume();
        } else {
            // Any other action, including STOP_PUSH_SERVICE, stops the service, and onDestroy then
            // stops the controller.
            Logger.debug("PushService", "go to stop Service!");
            service.stopSelf();
        }
    }

    public static void stopPushService(String cause) {
        Logger.info("PushService", "intent Stop Service !" + cause);
        Intent intent = new Intent();
        intent.setAction("com.aldelio.pns.intent.STOP_PUSH_SERVICE");
        intent.putExtra("com.aldelio.pns.data.PUSH_SERVICE_CAUSE", cause);
        intent.setClass(Application.context, PushService.class);
        // Stop skips isServiceAllowed, so it reaches the service even when no app is registered.
        Application.context.startService(intent);
    }

    private static boolean isServiceAllowed() {
        boolean ret;
        // 用固定名字的LocalServerSocket保证只有一个应用启动推送服务
        if (singleInstanceSocket == null) {
            try {
                singleInstanceSocket = new LocalServerSocket("com.aldelio.pns.single.local.server");
                Logger.debug("PushService", "get The LocalServerSocket -> creat");
            } catch (IOException e) {
                Logger.debug("PushService", "Push Service might already has been started in other application.");
                Logger.error("PushService", "new LocalServerSocket error ->" + e.toString());
            }
        }

        // The socket is claimed before this check, so it is taken even when no app is registered.
        if (!RegistrationService.hasSubscriptions) {
            ret = false;
            Logger.debug("PushService", "Now no one bind!");
        } else if (singleInstanceSocket != null) {
            ret = true;
        } else {
            ret = false;
        }

        return ret;
    }

    public static void startPushService(String cause) {
        Intent intent = new Intent();
        intent.setAction("com.aldelio.pns.intent.START_PUSH_SERVICE");
        intent.putExtra("com.aldelio.pns.data.PUSH_SERVICE_CAUSE", cause);
        intent.setClass(Application.context, PushService.class);
        boolean allowed = isServiceAllowed();
        if (allowed) {
            Application.context.startService(intent);
        }

    }

    public static void resumePushService(String cause) {
        Intent intent = new Intent();
        intent.setAction("com.aldelio.pns.intent.RESUME_PUSH_SERVICE");
        intent.putExtra("com.aldelio.pns.data.PUSH_SERVICE_CAUSE", cause);
        intent.setClass(Application.context, PushService.class);
        // Resume checks the map sizes directly rather than hasSubscriptions.
        if ((RegistrationService.subscribedApps.size() > 0) || (RegistrationService.registeredApps.size() > 0)) {
            if (isServiceAllowed()) {
                Application.context.startService(intent);
            }

        } else {
            Logger.debug("PushService", "Now no one bind!");
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        TaskExecutor.execute(new PushServiceDestroyTask(this));
    }

    @Override
    public void onStart(Intent intent, int startId) {
        handleCommandAsync(this, intent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        handleCommandAsync(this, intent);
        return 1;
    }
}
