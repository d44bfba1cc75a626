package com.qualazo.sm.pro.util;

import com.qualazo.sm.pro.R;
import com.qualazo.sm.pro.database2.EmailDao;
import com.qualazo.sm.pro.model.EmailMessage;
import com.qualazo.sm.pro.model.MailSummary;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.regex.Pattern;

/**
 * State shared by the mail screens: the list shown last (for previous/next in the mail view), the
 * attachments being downloaded, the mails whose remote images the user allowed; and checks on
 * addresses and attachments.
 */
public final class AttachmentUtils {

	/** The mails of the list screen, in the order shown. */
	public static List emailCache = Collections.EMPTY_LIST;

	private static final Set<EmailMessage> downloading = Collections.synchronizedSet(new HashSet<EmailMessage>());
	private static final Set<String> imagesAllowed = Collections.synchronizedSet(new HashSet<String>());
	private static final Pattern ADDRESS = Pattern.compile("[^@\\s<>\"]+@[^@\\s<>\"]+\\.[^@\\s<>\"]+");

	private AttachmentUtils() {
	}

	/**
	 * A recipient field: one or more addresses split by "," or ";", each bare or as
	 * {@code Name <user@host>}. Empty is not valid.
	 */
	public static boolean isValidAddress(String addresses) {
		if (addresses == null || addresses.trim().length() == 0) {
			return false;
		}
		for (String part : addresses.split("[,;]")) {
			String address = part.trim();
			if (address.length() == 0) {
				continue;
			}
			int lt = address.lastIndexOf('<');
			if (lt >= 0 && address.endsWith(">")) {
				address = address.substring(lt + 1, address.length() - 1).trim();
			}
			if (!ADDRESS.matcher(address).matches()) {
				return false;
			}
		}
		return true;
	}

	/** Fills in the stored attachments of each listed mail that has some; returns the same list. */
	public static List loadAttachments(List mails) {
		for (Object o : mails) {
			MailSummary mail = (MailSummary) o;
			List stored = mail.hasAttachment ? EmailDao.getAttachments(mail.id) : null;
			if (stored != null) {
				mail.attachments = new ArrayList<EmailMessage>(stored);
			}
		}
		return mails;
	}

	public static MailSummary getPrevious(MailSummary mail) {
		return neighbour(mail, -1);
	}

	public static MailSummary getNext(MailSummary mail) {
		return neighbour(mail, 1);
	}

	/** The mail next to this one (by id) in the list, or null at either end or when not listed. */
	private static MailSummary neighbour(MailSummary mail, int step) {
		List list = emailCache;
		if (mail == null || list == null) {
			return null;
		}
		for (int i = 0; i < list.size(); i++) {
			MailSummary m = (MailSummary) list.get(i);
			if (m.id != null && m.id.equals(mail.id)) {
				int j = i + step;
				return j >= 0 && j < list.size() ? (MailSummary) list.get(j) : null;
			}
		}
		return null;
	}

	/** The logo of a mail provider by the domain of an address. */
	public static int getDomainIcon(String domain) {
		String d = domain == null ? "" : domain.trim().toLowerCase(Locale.US);
		if (d.equals("gmail.com") || d.equals("googlemail.com")) {
			return R.drawable.mail_gmail;
		} else if (d.equals("163.com")) {
			return R.drawable.mail_163;
		} else if (d.matches("(hotmail|live|msn|outlook)\\.[a-z.]+")) {
			return R.drawable.mail_hotmail;
		} else if (d.equals("aol.com")) {
			return R.drawable.mail_aol;
		} else if (d.equals("comcast.net")) {
			return R.drawable.mail_comcast;
		} else if (d.equals("qq.com") || d.equals("foxmail.com")) {
			return R.drawable.mail_qq;
		}
		return "zh".equals(Locale.getDefault().getLanguage()) ? R.drawable.mail_others_cn : R.drawable.mail_others_en;
	}

	public static boolean isDownloading(EmailMessage attachment) {
		return downloading.contains(attachment);
	}

	public static void addDownloading(EmailMessage attachment) {
		downloading.add(attachment);
	}

	public static void removeDownloading(EmailMessage attachment) {
		downloading.remove(attachment);
	}

	public static void allowImages(String mailId) {
		imagesAllowed.add(mailId);
	}

	public static boolean isImagesAllowed(String mailId) {
		return imagesAllowed.contains(mailId);
	}

	/**
	 * Whether a mail's attachments are all there to send: each is stored on the server already
	 * (has a summary), holds its data, or names a content Uri or a file that exists. No attachments
	 * pass.
	 */
	public static boolean hasAttachments(List attachments) {
		if (attachments == null) {
			return true;
		}
		for (Object item : attachments) {
			if (item instanceof EmailMessage) {
				EmailMessage a = (EmailMessage) item;
				boolean onServer = a.summary != null && a.summary.trim().length() > 0;
				String uri = a.uri != null ? a.uri : a.localPath == null ? "" : a.localPath;
				if (!onServer && a.data == null && !uri.startsWith("content://")
						&& !new File(uri.replaceFirst("^file://", "")).exists()) {
					return false;
				}
			}
		}
		return true;
	}
}
