package com.qualazo.sm.pro.util;

import android.os.Process;

import java.util.concurrent.atomic.AtomicLong;

/**
 * Data use: the bytes the mail connections sent since the app started, and all traffic of the app
 * as the system counts it.
 */
public final class TrafficStats {

	private static final AtomicLong sentBytes = new AtomicLong();

	private TrafficStats() {
	}

	public static void addSentBytes(int count) {
		sentBytes.addAndGet(count);
	}

	public static String getUsedFlow() {
		return DateFormatter.formatSize((int) Math.min(sentBytes.get(), Integer.MAX_VALUE));
	}

	/** The system's count of this app's bytes sent and received; the used flow where it has none. */
	public static String getTotalFlow() {
		int uid = Process.myUid();
		long tx = android.net.TrafficStats.getUidTxBytes(uid);
		long rx = android.net.TrafficStats.getUidRxBytes(uid);
		if (tx < 0 || rx < 0) {
			return getUsedFlow();
		}
		return DateFormatter.formatSize((int) Math.min(tx + rx, Integer.MAX_VALUE));
	}
}
