/*
 * Queues the changed-item payload from each new-item broadcast for a PushInsertThread, starting
 * that thread only when needed. Each matching broadcast first makes sure a live processor thread
 * exists for this receiver. It then offers the SwitchSettings extra to the unbounded itemQueue,
 * which the thread can reach through the receiver it was given.
 */
package com.qualazo.sm.pro.android.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.qualazo.sm.pro.model.SwitchSettings;
import com.qualazo.sm.pro.util.Logger;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class PushEventReceiver extends BroadcastReceiver {
	PushInsertThread processorThread;
	final String className = PushEventReceiver.class.getName();

	private Lock lock = new ReentrantLock();
	LinkedBlockingQueue itemQueue = new LinkedBlockingQueue();
	static ExecutorService executor = Executors.newSingleThreadExecutor();

	/**
	 * Under the lock, a new daemon thread is created only when none exists or the previous one has
	 * ended, so concurrent calls cannot start two threads for this receiver.
	 */
	private void startProcessorThread() {
		try {
			lock.lock();
			if (processorThread == null || !processorThread.isAlive()) {
				processorThread = new PushInsertThread(this);
				processorThread.setDaemon(true);
				processorThread.start();
			}
		} finally {
			lock.unlock();
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals(
				"com.qualazo.sm.pro.action.NEW_ITEM_ARRIVED")) {
			SwitchSettings switchSettings = (SwitchSettings) intent
					.getSerializableExtra("com.qualazo.sm.pro.data.CHANGED_ITEMS");
			Logger.info(className,
					"Receive the broadcast com.qualazo.sm.pro.action.NEW_ITEM_ARRIVED");
			startProcessorThread();
			// The thread is started before the item is offered, and offer never blocks on this
			// unbounded queue.
			itemQueue.offer(switchSettings);
		}
	}
}
