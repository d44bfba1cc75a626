/*
 * Handles the monitor's alarm, which is taken to mean Hudee has gone offline. It turns the Hudee
 * health monitor off and stops the monitor. When the current network type is "hudee", it restarts
 * mail checking if the network is connected and either Wi-Fi is up or there is no valid APN. In
 * all other cases it only logs.
 */
package com.qualazo.sm.pro.monitor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.qualazo.sm.pro.ShangMail;
import com.qualazo.sm.pro.android.service.MailCheckService;
import com.qualazo.sm.pro.checker.BaseCheckerManager;
import com.qualazo.sm.pro.database2.AppUtil;
import com.qualazo.sm.pro.mail.task.HudeeManager;
import com.qualazo.sm.pro.util.Logger;

/**
 * Hudee服务关闭时，停止HuDeeMonitor,并重启检查邮件服务
 *
 */
final class HudeeShutdownReceiver extends BroadcastReceiver {

	final HudeeMonitor monitor;

	HudeeShutdownReceiver(HudeeMonitor hMonitor) {
		monitor = hMonitor;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		Logger.e(HudeeMonitor.TAG,
				"Hudee already shutDown ! Ready to start ShangMail Tunnel ");
		// Disables the health monitor and stops the alarm first, so this receiver does not fire
		// again for the same outage.
		HudeeManager.setHealthMonitorEnabled(false);
		monitor.stop();
		String checker= BaseCheckerManager.getNetworkType();
		// The null check comes first, so a missing network type takes the logging branch instead
		// of throwing.
		if(checker!=null && checker.equals("hudee")){
			// WIFI, 联网,  WAP， HEALTH_CHECK不可用
			if(AppUtil.isNetworkConnected()){
				// Wi-Fi, or mobile data without a valid APN, both lead to the same
				// restartMailCheck call; a valid APN only logs.
				if(AppUtil.isWifiConnected()){
					MailCheckService.restartMailCheck(ShangMail.appContext,
							"Hudee already Offline",false,false);
				}else if(!AppUtil.hasValidApn()){
					MailCheckService.restartMailCheck(ShangMail.appContext,
							"Hudee already Offline",false,false);
				}else{
					Logger.i(HudeeMonitor.TAG,
							"current APN is wap current Checker Should be PollChecker");
				}
			}else{
				Logger.i(HudeeMonitor.TAG, "current Network is not available");
			}
		}else{
			Logger.i(HudeeMonitor.TAG," current Checker is : "+ 
					checker+" Ignore Restart MailCheckService");
		}
	}
}
