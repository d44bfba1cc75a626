/*
 * Sends leveled log calls to android.util.Log through one write method, guarded by a flag that
 * init switches on. The short names d, i and e forward to the long ones. The variants that take a
 * Throwable append its stack trace after a newline.
 */
package com.qualazo.sm.pro.util;

import android.util.Log;

/**
 * The app's log, written to android.util.Log once {@link #init()} has run (before that, as in plain
 * unit tests of the protocol classes, nothing is written).
 */
public final class Logger {

	/**
	 * The flag is volatile, so a value set by init on one thread is seen by threads that log
	 * later.
	 */
	private static volatile boolean enabled;

	private Logger() {
	}

	public static void init() {
		enabled = true;
	}

	private static void write(int priority, String tag, String msg, Throwable t) {
		if (enabled) {
			// String.valueOf turns a null message into the text "null"; with a Throwable, the
			// concatenation does the same.
			Log.println(priority, tag, t == null ? String.valueOf(msg) : msg + '\n' + Log.getStackTraceString(t));
		}
	}

	public static void log(String tag, String msg) {
		write(Log.VERBOSE, tag, msg, null);
	}

	public static void debug(String tag, String msg) {
		write(Log.DEBUG, tag, msg, null);
	}

	public static void debug(String tag, String msg, Throwable t) {
		write(Log.DEBUG, tag, msg, t);
	}

	public static void d(String tag, String msg) {
		debug(tag, msg);
	}

	public static void info(String tag, String msg) {
		write(Log.INFO, tag, msg, null);
	}

	public static void info(String tag, String msg, Throwable t) {
		write(Log.INFO, tag, msg, t);
	}

	public static void i(String tag, String msg) {
		info(tag, msg);
	}

	public static void warn(String tag, String msg) {
		write(Log.WARN, tag, msg, null);
	}

	public static void warn(String tag, String msg, Throwable t) {
		write(Log.WARN, tag, msg, t);
	}

	public static void error(String tag, String msg) {
		write(Log.ERROR, tag, msg, null);
	}

	public static void error(String tag, String msg, Throwable t) {
		write(Log.ERROR, tag, msg, t);
	}

	public static void e(String tag, String msg) {
		error(tag, msg);
	}

	public static void e(String tag, String msg, Throwable t) {
		error(tag, msg, t);
	}
}
