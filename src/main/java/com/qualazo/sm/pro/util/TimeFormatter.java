package com.qualazo.sm.pro.util;

import java.util.Locale;

/**
 * Times of day kept as minutes since midnight (the working-time settings).
 */
public final class TimeFormatter {

	private TimeFormatter() {
	}

	/** "H:mm". */
	public static CharSequence format(int minutes) {
		int[] hm = split(minutes);
		return String.format(Locale.US, "%d:%02d", hm[0], hm[1]);
	}

	/** {hour, minute}. */
	public static int[] split(int minutes) {
		return new int[] { minutes / 60, minutes % 60 };
	}
}
