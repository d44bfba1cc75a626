/*
 * Runs one alarm round: while the manager is running it checks and reschedules, and a missing
 * checker triggers a restart.
 */
package com.qualazo.sm.pro.checker;

import com.qualazo.sm.pro.util.Logger;

class ResumeTask implements Runnable {
	final ResumeReceiver receiver;
	
	ResumeTask(ResumeReceiver receiver){
		this.receiver = receiver;
	}
	
	@Override
	public void run() {
		if (receiver.manager.isRunning()) {
			Logger.debug(CheckerManager.TAG,
					"PollReceiver successful start! ");
			if (receiver.manager.checker != null) {
				receiver.manager.checker.check();
				// Rescheduled after the check so getInterval sees any retry state the check
				// entered.
				receiver.manager.scheduleAlarm();
			} else {
				Logger.error(CheckerManager.TAG,
						"Fatal Error ! checker is NULL parpare Restart ");
				receiver.manager.restart(false, false);
			}
		} else {
			Logger.debug(CheckerManager.TAG,
					"checkerManager stoped... ");
		}
	}
}
