/*
 * Turns HTML into plain text in four passes. Hidden blocks are dropped together with their
 * content, line-ending tags become newlines, all remaining tags are removed, and entities are
 * decoded. The date helper only forwards to DateFormatter.
 */
package com.qualazo.sm.pro.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Text for quoting a mail: its date and its body as plain text.
 */
public final class TextFormatter {

	/**
	 * The backreference makes the closing tag match the opening one, and DOTALL lets the lazy body
	 * span lines.
	 */
	private static final Pattern HIDDEN = Pattern.compile("<(head|style|script)[^>]*>.*?</\\1\\s*>",
			Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
	private static final Pattern BREAK = Pattern.compile("<br\\s*/?>|</(p|div|tr|li|h\\d)\\s*>", Pattern.CASE_INSENSITIVE);
	private static final Pattern TAG = Pattern.compile("<[^>]*>");
	private static final Pattern ENTITY = Pattern.compile("&(#\\d+|#x[0-9a-fA-F]+|nbsp|lt|gt|amp|quot|apos);");

	private TextFormatter() {
	}

	public static String format(long date) {
		return DateFormatter.format(date);
	}

	/** Drops tags (a line break for br and block ends) and decodes the common entities. */
	public static String toPlainText(String html) {
		if (html == null) {
			return "";
		}
		String text = HIDDEN.matcher(html).replaceAll("");
		// Breaks are replaced before TAG strips all tags; otherwise they would vanish without
		// leaving a newline.
		text = BREAK.matcher(text).replaceAll("\n");
		text = TAG.matcher(text).replaceAll("");
		Matcher m = ENTITY.matcher(text);
		StringBuffer sb = new StringBuffer();
		while (m.find()) {
			// quoteReplacement keeps a decoded "$" or "\" literal inside appendReplacement.
			m.appendReplacement(sb, Matcher.quoteReplacement(decode(m.group(1))));
		}
		m.appendTail(sb);
		return sb.toString();
	}

	private static String decode(String entity) {
		switch (entity) {
		case "nbsp":
			return " ";
		case "lt":
			return "<";
		case "gt":
			return ">";
		case "amp":
			return "&";
		case "quot":
			return "\"";
		case "apos":
			return "'";
		default:
			boolean hex = entity.startsWith("#x");
			try {
				// For example, "#x41" is parsed as hex and "#65" as decimal, and both give "A". A
				// number too big for int or an invalid code point throws IllegalArgumentException,
				// and the entity is then kept as written.
				return new String(Character.toChars(Integer.parseInt(entity.substring(hex ? 2 : 1), hex ? 16 : 10)));
			} catch (IllegalArgumentException e) {
				return "&" + entity + ";";
			}
		}
	}
}
