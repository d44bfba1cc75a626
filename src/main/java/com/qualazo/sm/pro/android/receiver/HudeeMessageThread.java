/*
 * Consumes pushed tunnel messages from the receiver's blocking queue until interrupted. Each
 * message, including health-check pings, re-enables health monitoring, restarts the monitor and
 * switches the checker type.
 */
package com.qualazo.sm.pro.android.receiver;

import com.qualazo.sm.pro.mail.task.HudeeManager;
import com.qualazo.sm.pro.util.Logger;

final class HudeeMessageThread extends Thread {
	final HudeeReceiver receiver;

	HudeeMessageThread(HudeeReceiver receiver) {
		super();
		this.receiver = receiver;
	}

	@Override
	public void run() {
		try {
			// take() blocks while the queue is empty; an interrupt ends that wait with an
			// exception, which leaves the loop.
			while (!Thread.interrupted()) {
				String msg = receiver.messageQueue.take();
				Logger.debug(HudeeReceiver.tag, "receive Hudee Message : " + msg);
				// Health-check pings only refresh the monitor; other pushes are read as tunnel notices.
				if (!"N:HealthCheck".equalsIgnoreCase(msg)) {
					receiver.hudeeManager.handleTunnelMessage(msg);
				}
				HudeeManager.setHealthMonitorEnabled(true);
				receiver.monitor.restart();
				receiver.switchCheckerType();
			}
		} catch (InterruptedException e) {
			Logger.debug(HudeeReceiver.tag, "Handle Message Thread listener stoped");
		}
	}

}
