/*
 * Moves push notices from the receiver's queue to its executor, one task per notice, until
 * interrupted.
 */
package com.qualazo.sm.pro.android.receiver;

import com.qualazo.sm.pro.model.SwitchSettings;
import com.qualazo.sm.pro.util.Logger;

class PushInsertThread extends Thread {
	final PushEventReceiver receiver;

	PushInsertThread(PushEventReceiver receiver) {
		super();
		this.receiver = receiver;
	}

	@Override
	public void run() {
		while (!isInterrupted()) {
			Logger.debug(this.receiver.className,
					"====>waiting for new N:Message<====");
			try {
				SwitchSettings model = (SwitchSettings) this.receiver.itemQueue.take();
				this.receiver.executor.execute(new PushEventTask(this.receiver,
						model));
			} catch (InterruptedException e) {
				// An interrupt during take() stops the loop and clears the receiver's reference to
				// its processor thread; other errors are logged and the loop goes back to waiting.
				Logger.debug(this.receiver.className, "insertThread stop");
				this.receiver.processorThread = null;
				break;
			} catch (Exception e) {
				Logger.debug(receiver.className, "", e);
			}
		}
	}
}
