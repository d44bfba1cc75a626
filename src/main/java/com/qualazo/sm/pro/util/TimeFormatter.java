package com.qualazo.sm.pro.util;

import com.qualazo.sm.pro.mail.task.ProfileManager;
import com.qualazo.sm.pro.model.HudeeConfig;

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

	/** The working hours of the settings, "H:mm-H:mm". */
	public static String formatWorkTime() {
		HudeeConfig p = ProfileManager.getProfile();
		return format(p.workingStartTime) + "-" + format(p.workingEndTime);
	}

	/** {hour, minute}. */
	public static int[] split(int minutes) {
		return new int[] { minutes / 60, minutes % 60 };
	}
}
