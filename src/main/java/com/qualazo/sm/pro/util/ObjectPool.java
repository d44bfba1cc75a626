/*
 * Hands out DialogParams objects from a queue that is seeded with ten instances when getInstance
 * first runs.
 */
package com.qualazo.sm.pro.util;

import android.util.Log;

import com.qualazo.sm.pro.model.DialogParams;

import java.util.concurrent.LinkedBlockingQueue;

public class ObjectPool {
	private static ObjectPool instance;
	private static LinkedBlockingQueue pool = new LinkedBlockingQueue();
	
	private ObjectPool() {}
	
	public static synchronized ObjectPool getInstance() {
		if (instance == null) {
			instance = new ObjectPool();
			fillPool();
			
			return instance;
		}
		
		return instance;
	}
	
	private static void fillPool() {
		for (int i = 0; i < 10; i++) {
			DialogParams options = new DialogParams();
			pool.add(options);
		}
	}
	
	public DialogParams acquire () {
		// An empty queue gets one new instance added, and the caller receives a separate new one;
		// an interrupted take is logged and also ends in a new instance.
		if (pool.size() == 0) {
			pool.add(new DialogParams());
		} else {
			try {
				return (DialogParams) pool.take();
			} catch (InterruptedException e) {
				Log.e("shangMailError", e.getMessage(), e);
			}
		}
		
		return new DialogParams();
	}
}
