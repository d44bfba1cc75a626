/*
 * Worker thread that blocks on the fetcher's queue and runs one Hudee config fetch per entry. A
 * fetched config sets Hudee enabled, registers or unregisters Hudee to match availability, and
 * passes "Tunnel.Hudee" or "Tunnel.ShangMail" to the listener.
 */
package com.qualazo.sm.pro.checker;

import com.qualazo.sm.pro.mail.task.HudeeManager;
import com.qualazo.sm.pro.model.HealthCheckConfig;
import com.qualazo.sm.pro.util.Logger;

class FetchThread extends Thread {
	final HudeeConfigFetcher fetcher;
	
	FetchThread(HudeeConfigFetcher fetcher){
		this.fetcher = fetcher;
	}

	@Override
	public void run() {
		for (;;) {
			if (isInterrupted()) {
				break;
			}else{
				try {
					// Only the wake-up matters; the queued action is discarded. An interrupt while
					// waiting ends the loop below.
					fetcher.queue.take();
					HealthCheckConfig config = HudeeManager.fetchHudeeConfig();
					if (config == null) {
						Logger.error(HudeeConfigFetcher.TAG,"fetch Hudee Conifg failed");
					} else {
						String tunnel = config.hudeeAvailable ? "Tunnel.Hudee" : "Tunnel.ShangMail";
						HudeeManager.setHudeeEnabled(config.hudeeAvailable);
						Logger.debug(HudeeConfigFetcher.TAG, "==============> Hudee Tunnel Available : "
								+ config.hudeeAvailable);
						boolean hudeeRegisterd = HudeeManager.isTunnelAvailable();
						String accountId = HudeeManager.getClientId();
						boolean accountEmpty = (accountId == null);
						if(config.hudeeAvailable){							
								// Registers only when neither a tunnel nor a client id exists;
								// either one being present counts as already registered.
								if(!hudeeRegisterd && accountEmpty){
									HudeeManager.registerHudee();
								}else{
									if(config.hudeeWait > 0){
									}
									Logger.debug(HudeeConfigFetcher.TAG, "hudee already register");
								}
						}else{
							if(hudeeRegisterd){
								HudeeManager.unregisterHudee();
							}else {
								Logger.debug(HudeeConfigFetcher.TAG, "hudee already unregister");
							}
						}
						if (fetcher.listener!= null) {
							Logger.debug(HudeeConfigFetcher.TAG, "current Hudee Tunnel Available : "
									+ config.hudeeAvailable);
							fetcher.listener.onTunnelType(tunnel);
						}
					}
				} catch (InterruptedException ex) {
					// Clears the fetcher's reference so startFetchThread creates a new thread next
					// time.
					fetcher.fetchThread = null;
					Logger.debug(HudeeConfigFetcher.TAG,
							"Fetcher Thread stoped ");
					break;
				} catch (Exception ex){
					Logger.debug(HudeeConfigFetcher.TAG, "", ex);
				}
			}
		}
	}
}
