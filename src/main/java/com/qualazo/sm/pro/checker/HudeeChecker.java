/*
 * Checker for Hudee mode, kept as one shared instance. Its start and stop bind or unbind Hudee
 * only when asked, and each check sends a ticket and starts HudeeMonitor. isPushing is always
 * false, so the manager never applies retry back-off to it.
 */
package com.qualazo.sm.pro.checker;

import com.qualazo.sm.pro.database2.PrefsStore;
import com.qualazo.sm.pro.mail.task.HudeeManager;
import com.qualazo.sm.pro.monitor.HudeeMonitor;
import com.qualazo.sm.pro.model.HealthCheckConfig;
import com.qualazo.sm.pro.util.Logger;

public class HudeeChecker implements Checker{
	private static final String TAG = HudeeChecker.class.getSimpleName();
	private static HudeeChecker instance = null;
	
	private HudeeChecker(){};
	
	public synchronized static HudeeChecker getInstance(){
		if(instance == null){
			instance = new HudeeChecker();
		}
		return instance;
	}
	
	/**
	 * Stored seconds raised to at least DEFAULT_HEALTH_CHECKER_INTERVAL, returned in milliseconds.
	 */
	private  int getFetchInterval() {
		int interval = PrefsStore.getHealthCheckerInterval() * 1000;
		return Math.max(HealthCheckConfig.DEFAULT_HEALTH_CHECKER_INTERVAL * 1000, interval);
	}

	@Override
	public int getInterval() {
		return getFetchInterval();
	}

	@Override
	public void setListener(TunnelCallback listener) {
	}

	@Override
	public void stop(boolean unbind){
		// Without unbind, the registration survives a switch to push; pending work is flushed and
		// health monitoring is turned off either way.
		if(unbind){
			Logger.debug(TAG, "unbind Hudee");
			HudeeManager.unregisterHudee();
		}else{
			Logger.debug(TAG, "Ignore unbind Hudee");
		}
		HudeeManager.flushPending();	
		HudeeManager.setHealthMonitorEnabled(false);
	}

	@Override
	public void start(boolean unbind, boolean immediately) {
		
		// Registers only when immediately is true; CheckerManager.launchChecker passes its unbind
		// flag here.
		if(immediately){
			Logger.debug(TAG, "bind Hudee");
			HudeeManager.registerHudee();
		}else{
			Logger.debug(TAG, "Ignore bind Hudee");
		}
		
	}

	@Override
	public String getType() {
		return "hudee";
	}

	@Override
	public void cleanup() {
		
	}

	@Override
	public void check() {
		Logger.debug(TAG, "check Hudee Health");
		HudeeManager.sendTicket();
		HudeeMonitor.getInstance().start();
	}

	@Override
	public boolean isPushing() {
		return false;
	}

}
