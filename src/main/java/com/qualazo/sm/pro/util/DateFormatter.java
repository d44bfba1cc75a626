package com.qualazo.sm.pro.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Dates, sizes and numbers as the app shows them. {@link #format(long)} is also the form of the mxml
 * "time" attribute, read back by {@link #parseTime(String)}.
 */
public final class DateFormatter {

	private static final String TIME_PATTERN = "yyyy-MM-dd HH:mm:ss";

	private DateFormatter() {
	}

	private static String format(String pattern, long time) {
		return new SimpleDateFormat(pattern, Locale.US).format(new Date(time));
	}

	public static String format(long time) {
		return format(TIME_PATTERN, time);
	}

	/** 0 for a missing or malformed time. */
	public static long parseTime(String time) {
		if (time == null) {
			return 0;
		}
		try {
			return new SimpleDateFormat(TIME_PATTERN, Locale.US).parse(time).getTime();
		} catch (ParseException e) {
			return 0;
		}
	}

	public static String formatTime(long time) {
		return format("MM-dd HH:mm", time);
	}

	/** The time for a mail of today, the day for one of this year, else the date. */
	public static String formatListDate(long time) {
		Calendar now = Calendar.getInstance();
		Calendar then = Calendar.getInstance();
		then.setTimeInMillis(time);
		if (now.get(Calendar.YEAR) != then.get(Calendar.YEAR)) {
			return format("yyyy-MM-dd", time);
		}
		return format(now.get(Calendar.DAY_OF_YEAR) == then.get(Calendar.DAY_OF_YEAR) ? "HH:mm" : "MM-dd", time);
	}

	public static String formatSize(int bytes) {
		if (bytes < 1024) {
			return bytes + " B";
		}
		if (bytes < 1024 * 1024) {
			return String.format(Locale.US, "%.1f KB", bytes / 1024f);
		}
		return String.format(Locale.US, "%.1f MB", bytes / (1024f * 1024f));
	}

	public static String stripHtml(String html) {
		return TextFormatter.toPlainText(html);
	}

	/** 0 for a missing or non-numeric value. */
	public static int parseInt(String value) {
		try {
			return Integer.parseInt(value.trim());
		} catch (RuntimeException e) {
			return 0;
		}
	}
}
