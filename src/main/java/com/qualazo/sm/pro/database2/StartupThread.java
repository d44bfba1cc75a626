/*
 * Runs the app's start sequence on its own thread, started by AppUtil.startup. It marks the app
 * running, turns on manifest receivers and a screen on/off listener, and starts config fetching
 * and mail checking. It then broadcasts a monitor start and initializes the app. After a 20-second
 * wait it notifies the message list and runs AppUtil.sendErrorReport, which waits 10 more seconds.
 */
package com.qualazo.sm.pro.database2;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;

import com.qualazo.sm.pro.R;
import com.qualazo.sm.pro.ShangMail;
import com.qualazo.sm.pro.android.service.FetchHudeeConfigService;
import com.qualazo.sm.pro.android.service.MailCheckService;
import com.qualazo.sm.pro.mail.task.HudeeManager;
import com.qualazo.sm.pro.util.AppInitializer;
import com.qualazo.sm.pro.util.HandlerRegistry;
import com.qualazo.sm.pro.util.Logger;
import com.aldelio.pns.receiver.ScreenEventReceiver;

final class StartupThread extends Thread {

	@Override
	public void run() {
		try {
			Logger.info(AppUtil.TAG, "START SYSYTEM ======");

			// Set at once so a later AppUtil.startup call does not launch a second thread once
			// this point is reached.
			AppUtil.running = true;

			// step 1 广播有效
			AppUtil.setBooleanSetting(true);
			AppUtil.enableReceivers();
			IntentFilter screen = new IntentFilter(Intent.ACTION_SCREEN_ON);
			screen.addAction(Intent.ACTION_SCREEN_OFF);
			// Registered at runtime because the screen on and off actions are registered here with
			// an IntentFilter, not through the receivers enabled just above.
			ShangMail.appContext.registerReceiver(new ScreenEventReceiver(), screen);

			// step 2 加载配置文件
			String clientId = HudeeManager.getClientId();
			// The client id is read before config fetching starts; a null id starts mail checking
			// with true, any other id with false.
			FetchHudeeConfigService.startFetchConfig(true);

			// step 3 邮件相关
			
			// START PROFILE OPERATING
			if (clientId == null) {
				MailCheckService.startMailCheck(
						AppContextHolder.context, "Application start", true);

			} else {
				MailCheckService.startMailCheck(
						AppContextHolder.context, "Application start", false);
			}

			sendMonitorBroadcast();
			AppInitializer.initialize();
			Logger.debug(AppUtil.TAG, "Profile Operating Will Be Sleep 30 Sec");
			// 2 * 10 * 1000 = 20000 ms, so the wait is 20 seconds.
			Thread.sleep(2 * 10 * 1000);

			Handler hander = HandlerRegistry.getHandler("MessageList");
			if (hander != null) {
				// Skipped when no handler is registered under "MessageList".
				hander.sendEmptyMessage(R.string.version_upgrade);
			}

			AppUtil.sendErrorReport();
		} catch (InterruptedException e) {
			// An interrupt during either wait ends the remaining steps and is only logged; running
			// stays true.
			Logger.info(AppUtil.TAG, e.getMessage());
		}
	}

	private void sendMonitorBroadcast() {
		Logger.info(AppUtil.TAG, "Start Hudee monitor");
		Intent intent = new Intent(
				"com.qualazo.sm.pro.action.HUDEE_START_MONITOR");
		// Only receivers that hold the named permission get this broadcast.
		ShangMail.appContext.sendBroadcast(intent,
				"com.qualazo.sm.pro.permission.C2D_MESSAGE");
	}

}
