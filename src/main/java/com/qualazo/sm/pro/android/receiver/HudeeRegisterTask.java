/*
 * Applies one registration event to the tunnel state. An error triggers re-registration and stops
 * the monitor. A client id is stored and switches tunnel and health monitoring on. Unregistration
 * switches both off, resets and stops the monitor. Any other event string is ignored.
 */
package com.qualazo.sm.pro.android.receiver;

import com.qualazo.sm.pro.mail.task.AccountManager;
import com.qualazo.sm.pro.mail.task.HudeeManager;
import com.qualazo.sm.pro.util.Logger;

final class HudeeRegisterTask implements Runnable {
	final HudeeReceiver receiver;
	private String event;
	private String detail;

	public HudeeRegisterTask(HudeeReceiver receiver, String event,
			String detail) {
		this.receiver = receiver;
		this.event = event;
		this.detail = detail;
	}

	@Override
	public void run() {
		// Comparing against the literal first keeps a null event from throwing; a null event falls
		// through every branch.
		if ("error".equals(event)) {
			HudeeManager.registerHudee();
			Logger.error(HudeeReceiver.tag, detail);
			Logger.error(HudeeReceiver.tag, "Hudee An error occurred Re-registration");
			receiver.waitForQueueDrain();
			receiver.monitor.stop();
		} else if ("clientId".equals(event)) {
			Logger.debug(HudeeReceiver.tag, "Hudee register Success");
			Logger.debug(HudeeReceiver.tag, "client Id : " + detail);
			HudeeManager.storeTicket(detail);
			HudeeManager.setTunnelEnabled(true);
			HudeeManager.setHealthMonitorEnabled(true);
			// The server learns the client id from a login: a signed-in user logs in again.
			AccountManager.reloginIfNeeded();
		} else if ("unregistered".equals(event)) {
			Logger.debug(HudeeReceiver.tag, "Hudee unregister "+detail);
			HudeeManager.setTunnelEnabled(false);
			HudeeManager.setHealthMonitorEnabled(false);
			HudeeManager.resetHudee();
			receiver.waitForQueueDrain();
			receiver.monitor.stop();
		}
	}

}
