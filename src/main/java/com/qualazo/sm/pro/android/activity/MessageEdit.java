/*
 * Composes, edits, saves and sends one mail in an Android activity. onCreate first loads the
 * cached accounts, then binds the views and listeners. It then fills the form from the launching
 * intent: a share, a view, a sendto, a saved mail, a reply, forward or reply-all, a feedback form,
 * or a blank mail. Finally it snapshots the fields and picks an id for the MailSummary being
 * edited. copyFieldsToMail moves the form into that MailSummary before every save or send, and
 * list screens found in HandlerRegistry are then told to refresh. Unsent changes, found by
 * comparing against the snapshot, are auto-saved as a draft on destroy and on state save, and the
 * back key asks for confirmation first.
 */
package com.qualazo.sm.pro.android.activity;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.text.Html;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MultiAutoCompleteTextView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.qualazo.sm.pro.R;
import com.qualazo.sm.pro.ShangMail;
import com.qualazo.sm.pro.android.adapter.AttachmentAdapter;
import com.qualazo.sm.pro.android.adapter.RecipientAdapter;
import com.qualazo.sm.pro.constants.MailConstants;
import com.qualazo.sm.pro.database2.AppUtil;
import com.qualazo.sm.pro.mail.task.EmailAccountManager;
import com.qualazo.sm.pro.mail.task.MailManager;
import com.qualazo.sm.pro.mail.task.ProfileManager;
import com.qualazo.sm.pro.model.HudeeConfig;
import com.qualazo.sm.pro.model.EmailMessage;
import com.qualazo.sm.pro.model.DeviceInfo;
import com.qualazo.sm.pro.model.DialogParams;
import com.qualazo.sm.pro.model.MailAccount;
import com.qualazo.sm.pro.model.MailSummary;
import com.qualazo.sm.pro.task.SendMailTask;
import com.qualazo.sm.pro.util.DialogFactory;
import com.qualazo.sm.pro.util.HandlerRegistry;
import com.qualazo.sm.pro.util.Logger;
import com.qualazo.sm.pro.util.MimeIconProvider;
import com.qualazo.sm.pro.util.TextFormatter;

import org.apache.commons.io.IOUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MessageEdit extends Activity implements ItemCallback {

	private final String logTag = getClass().getSimpleName();

	/**
	 * Static, so every instance shares it. When false, the next saveMail stamps mail.folder with
	 * its source; when true, the existing type is kept.
	 */
	public static boolean draftSaved = false;

	/**
	 * Request codes for the contact picker; onActivityResult maps them to setRecipients targets 1,
	 * 2 and 3.
	 */
	private final int contactToRequest = 1;
	private final int contactBccRequest = 2;
	private final int contactCcRequest = 3;

	private MultiAutoCompleteTextView toField;
	private MultiAutoCompleteTextView ccField;
	private MultiAutoCompleteTextView bccField;
	private EditText subjectField;
	private EditText bodyField;

	private Button saveButton;
	private Button sendButton;
	private Button cancelButton;
	private ImageView addContactToButton;
	private ImageView addContactCcButton;
	private ImageView addContactBccButton;

	private TextView titleText;
	private Spinner accountSpinner;
	private View sendAddressSelectBar;
	private View accountStatBar;

	private LinearLayout attachListLayout;

	private ArrayAdapter accountAdapter = null;

	private boolean bccVisible = false;

	/**
	 * Set by sendMail so onDestroy and onSaveInstanceState do not also store the sent mail as a
	 * draft.
	 */
	boolean sent = false;
	/** Set when the user leaves without saving ("don't save"), so the teardown paths skip the draft. */
	boolean closeRequested = false;

	/**
	 * Field text captured by snapshotFields right after the form is filled; isModified compares
	 * against these to decide whether there is anything to save.
	 */
	private String originalSubject;
	private String originalTo;
	private String originalCc;
	private String originalBody;

	/**
	 * Creation time in milliseconds, as text. It becomes the id of a new mail and of the copy made
	 * for a reply or forward, so one editing session keeps one id.
	 */
	private final String sessionId = String.valueOf(System.currentTimeMillis());
	/**
	 * The mail being edited. initFromIntent sets it from the extras, or onCreate creates it, so it
	 * is non-null once onCreate returns.
	 */
	private MailSummary mail = null;

	/**
	 * Set by matchAccount when a recipient of the original mail matches one of the configured
	 * account addresses.
	 */
	private String matchedName = null;
	private String matchedKey = null;

	// 可用的邮箱地址列表
	private List accounts = null;

	private AttachmentAdapter attachAdapter = null;
	/**
	 * Attachments shown in the list. onCreate creates it empty, forwarding replaces it wholesale,
	 * and copyFieldsToMail hands it to the mail.
	 */
	private List attachments;

	/**
	 * Index into accounts and into the spinner items, which share order because
	 * collectAccountNames builds the names in list order. It stays 0 unless a default account or a
	 * matching mail account is found.
	 */
	int selectedAccountIndex = 0;

	/**
	 * Profile read once at construction; its signature and useSignature flag feed the body
	 * text.
	 */
	HudeeConfig appInfo = ProfileManager.getProfile();

	private TextView titleBarText;

	/**
	 * Builds an Attachment for a shared Uri. When the media query returns a row, name and size
	 * come from DISPLAY_NAME and SIZE, with fallbacks from the Uri and the stream for a null name
	 * or zero size. Either way the Uri becomes the path. Without a cursor, name and size come from
	 * the Uri and the bytes are read into data. Either result is returned only if checkAttachSize
	 * accepts the size. Returns null on null input, an empty cursor or a rejected size.
	 */
	private EmailMessage buildAttachment(Intent intent, Uri uri) {
		EmailMessage m = null;
		if (intent == null || uri == null)
			return null;

		final ContentResolver contentResolver = getContentResolver();
		m = new EmailMessage();
		m.uri = uri.toString();

		Cursor cursor = this.managedQuery(uri,
				new String[] { MediaStore.MediaColumns.DISPLAY_NAME,
						MediaStore.MediaColumns.SIZE }, null, null, null);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				String name = cursor.getString(0);
				// SIZE is read as an int and widened to long.
				long size = cursor.getInt(1);
				m.fileName = name;
				m.size = size;
				if (m.fileName == null)
					m.fileName = resolveFileName(contentResolver, uri);
				if (m.size == 0)
					m.size = getStreamSize(contentResolver, uri);

				cursor.close();

				// An empty summary marks the attachment for the existence check in
				// checkAttachments before sending.
				m.summary = "";
				m.localPath = uri.toString();
				return checkAttachSize(m.size) ? m : null;
			}

		} else {
			m.fileName = resolveFileName(contentResolver, uri);
			m.size = getStreamSize(contentResolver, uri);
			m.localPath = uri.toString();

			try {
				InputStream input = contentResolver.openInputStream(uri);
				m.data = readStreamBytes(input);
				IOUtils.closeQuietly(input);
			} catch (FileNotFoundException e) {
				Logger.error(logTag, e.getLocalizedMessage(), e);
			}

			if (!checkAttachSize(m.size)) {
				// 提示超过最大限制
			} else {

				return m;
			}
		}

		return null;
	}

	/**
	 * Uses the last path segment as the file name. When the segment has no dot, it appends an
	 * extension that MimeIconProvider picks for the resolver's MIME type, so a segment "42" of
	 * type image/jpeg gets "." plus that extension.
	 */
	private String resolveFileName(ContentResolver contentResolver, Uri uri) {
		String filename = uri.getLastPathSegment();
		if (filename.lastIndexOf(".") == -1) {
			String type = contentResolver.getType(uri);
			String ext = MimeIconProvider.extensionFor(type);
			filename += "." + ext;
		}

		return filename;
	}

	/**
	 * Returns the display name of the configured account for the address, or an empty string when
	 * the address is blank or no account matches.
	 */
	private String lookupAccountName(String addr) {
		if (addr != null && addr.trim().length() > 0) {
			MailAccount mailAccount = EmailAccountManager.getAccount(addr);
			if (mailAccount != null) {
				return mailAccount.displayName;
			}
		}
		return "";
	}

	private String findMatchingEntry(String addrList, Map accountKeys) {

		String[] addresses = addrList.trim().split("\"|<|>");
		Set set = accountKeys.entrySet();

		for (String addr : addresses) {
			Iterator i = set.iterator();
			while (i.hasNext()) {
				Map.Entry me = (Map.Entry) i.next();
				String tmpAddr = (String) me.getValue();
				if (tmpAddr.equals(addr)) {
					return lookupAccountName(addr);
				}
			}
		}
		return null;
	}

	/**
	 * Returns account names in list order. As a side effect it sets selectedAccountIndex to the
	 * position of the last account flagged as default.
	 */
	private List collectAccountNames(List accounts) {
		List stringList = new LinkedList();

		int count = 0;
		Iterator it = accounts.iterator();
		while (it.hasNext()) {
			MailAccount account = (MailAccount) it.next();
			stringList.add(account.address);
			if (account.isDefault == true) {
				selectedAccountIndex = count;
			}
			count++;
		}

		return stringList;
	}

	/**
	 * Fills subject and body from a share intent, appending the signature under a dashed
	 * separator. The shared stream is added as an attachment unless it points into this app's data
	 * directory.
	 */
	private void handleSendIntent(Intent intent) {
		// ACTION_SEND: subject, text and an optional attachment stream
		final Bundle extras = intent.getExtras();
		final String subject = intent
				.getStringExtra(Intent.EXTRA_SUBJECT);
		if (subject != null)
			subjectField.setText(subject);

		if (extras != null) {
			final String text = extras.getString(Intent.EXTRA_TEXT);
			if (text != null) {
				bodyField.setText(text + "\n\n--------------------\n"
						+ appInfo.signature);
			} else {
				bodyField.setText("\n--------------------\n"
						+ appInfo.signature);
			}
		}

		if (extras != null && extras.containsKey(Intent.EXTRA_STREAM)) {
			draftSaved = false;
			Parcelable streamUri = extras
					.getParcelable("android.intent.extra.STREAM");
			// A file Uri inside the app's data directory is refused, so a share cannot attach the
			// app's own private files.
			EmailMessage attachment = isAppDataFile((Uri) streamUri) ? null
					: buildAttachment(intent, (Uri) streamUri);
			if (attachment != null) {
				attachments.add(attachment);
				refreshAttachments();
			}
		}
	}

	/**
	 * Resolves the path canonically, so .. segments and symlinks cannot hide its real location,
	 * and compares it with the canonical data directory. Both the directory itself and anything
	 * under it count. Non-file schemes and null paths return false; an IOException returns true,
	 * so a path that cannot be resolved is refused.
	 */
	private boolean isAppDataFile(Uri uri) {
		if (uri == null || !"file".equalsIgnoreCase(uri.getScheme()))
			return false;
		String path = uri.getPath();
		if (path == null)
			return false;
		try {
			String target = new File(path).getCanonicalPath();
			String dataDir = new File(getApplicationInfo().dataDir)
					.getCanonicalPath();
			return target.equals(dataDir)
					|| target.startsWith(dataDir + File.separator);
		} catch (IOException e) {
			return true;
		}
	}

	/**
	 * Asks a list screen to refresh with this mail after a save, through an EmailMessage built
	 * on the given screen handler.
	 */
	private void runUpdate(Handler handler) {
		MessageEditHandlerProvider provider = new MessageEditHandlerProvider(
				this, handler);
		com.qualazo.sm.pro.message.EmailMessage p = new com.qualazo.sm.pro.message.EmailMessage(
				getIntent(), R.string.updateing, provider);
		p.notifyUpdate((Object[]) new MailSummary[] { mail });

	}

	/**
	 * Counterpart of runUpdate that goes through notifyChange; onItemEvent calls it after a send
	 * completes.
	 */
	private void runSendAction(Handler handler, int msg, Intent intent) {
		MessageEditHandlerProvider provider = new MessageEditHandlerProvider(
				this, handler);
		com.qualazo.sm.pro.message.EmailMessage p = new com.qualazo.sm.pro.message.EmailMessage(
				msg, provider);
		p.notifyChange((Object[]) new MailSummary[] { mail });
	}

	/**
	 * Posts a MessageEditTouchAreaExpander to the view's parent, so it runs later on the UI thread
	 * rather than inside bindViews.
	 */
	private void scrollToView(View v) {
		final View p = (View) v.getParent();
		p.post(new MessageEditTouchAreaExpander(this, v, p));
	}

	private void prepareMail(MailSummary mail) {
	}

	/**
	 * Appends the address followed by ", " so the comma tokenizer treats it as a finished token;
	 * empty strings are skipped.
	 */
	private void appendAddress(MultiAutoCompleteTextView field, String address) {
		if (address.length() == 0)
			return;
		field.append(address + ", ");
	}

	private void appendAddresses(MultiAutoCompleteTextView field,
			String[] addresses) {
		if (addresses == null || addresses.length == 0)
			return;
		for (String a : addresses) {
			appendAddress(field, a);
		}
	}

	private void setRecipients(String addresses, int which) {

		if (addresses == null || addresses.trim().length() == 0)
			return;

		String text = "";
		EditText edit = null;
		switch (which) {
		case 1:
			text = toField.getText().toString();
			edit = toField;
			break;

		case 2:
			text = bccField.getText().toString();
			edit = bccField;
			break;
		case 3:
			text = ccField.getText().toString();
			edit = ccField;
			break;
		}

		if (text.trim().length() == 0) {
			edit.setText(addresses);
		} else {

			String[] rawAddresses = addresses.replaceAll("\\s", "").split(
					",|;");
			String[] s = text.replaceAll("\\s", "").split(",|;");

			Set<String> set = new HashSet<String>();
			set.addAll(Arrays.asList(rawAddresses));
			set.addAll(Arrays.asList(s));

			// Set.toString yields "[a, b]"; removing the brackets leaves a comma-separated list.
			edit.setText(set.toString().replaceAll("\\[|\\]", ""));

		}

	}

	/**
	 * Searches the original To addresses, then the Cc addresses, for one that findMatchingEntry
	 * matches. The returned string is stored as matchedKey, and the accountKeys value under that
	 * key as matchedName. The first match wins; with none, both fields stay as they were.
	 */
	private void matchAccount(String[] toAddresses, String[] ccAddresses,
			Map accountKeys) {

		for (String to : toAddresses) {
			String accountKey = findMatchingEntry(to, accountKeys);
			if (accountKey != null) {

				this.matchedName = (String) accountKeys
						.get(accountKey);
				this.matchedKey = accountKey;
				return;
			}
		}

		if (this.matchedName == null && ccAddresses != null) {
			for (String cc : ccAddresses) {
				String accountKey = findMatchingEntry(cc, accountKeys);
				if (accountKey != null) {

					this.matchedName = (String) accountKeys
							.get(accountKey);
					this.matchedKey = accountKey;
					return;
				}
			}

		}

		if (this.matchedName == null) {
		}

	}

	/**
	 * To must hold at least one valid address, because isValidAddressList rejects empty text. Cc
	 * and Bcc are checked only when visible and non-empty. The first bad field gets an error
	 * message and the method returns false.
	 */
	private boolean validateAddresses() {

		boolean result = false;
		String s = toField.getText().toString().trim();
		if (!isValidAddressList(s)) {
			toField.setError(getString(R.string.format_error));
			return result;
		}

		if (ccField.getVisibility() == View.VISIBLE) {
			s = ccField.getText().toString().trim();
			if (s.length() != 0) {
				if (!isValidAddressList(s)) {
					ccField.setError(getString(R.string.format_error));
					return result;
				}
			}
		}

		if (bccField.getVisibility() == View.VISIBLE) {
			s = bccField.getText().toString().trim();
			if (s.length() != 0) {
				if (!isValidAddressList(s)) {
					bccField.setError(getString(R.string.format_error));
					return result;
				}
			}
		}

		result = true;
		return result;
	}

	/**
	 * Accepts a size no larger than both MailConstants.maxSize and the storage reported by
	 * AppUtil.getAvailableStorage. Otherwise it shows the size alert and returns false.
	 */
	private boolean checkAttachSize(long attachSize) {

		boolean result = false;

		if (attachSize > MailConstants.maxSize) {
			// 提示超过最大限制
			showAttachSizeAlert();
		} else if (attachSize > AppUtil.getAvailableStorage()) {
			// 内存不足
			showAttachSizeAlert();
		} else {

			result = true;
		}

		return result;
	}

	/**
	 * Reads the whole stream with IOUtils.toByteArray and turns any exception or OutOfMemoryError into
	 * a null result, so a huge or broken stream does not end the activity.
	 */
	private byte[] readStreamBytes(InputStream stream) {
		byte[] data = null;
		try {
			data = IOUtils.toByteArray(stream);

		} catch (FileNotFoundException e) {
			data = null;
		} catch (OutOfMemoryError e) {
			data = null;
		} catch (Exception e) {

			data = null;
		}
		return data;
	}

	/**
	 * Reports InputStream.available() on a freshly opened stream, which is an estimate of the
	 * bytes readable without blocking. Returns 0 when the Uri string has no "//" or the stream
	 * cannot be opened.
	 */
	private long getStreamSize(ContentResolver contentResolver, Uri uri) {

		long attachSize = 0;

		int first = uri.toString().lastIndexOf("//");
		if (-1 != first) {
			String filename = uri.toString().substring(first + 1);
			try {
				InputStream is = contentResolver.openInputStream(uri);
				try {
					attachSize = is.available();
				} finally {
					IOUtils.closeQuietly(is);
				}

			} catch (FileNotFoundException e) {
				attachSize = 0;
			} catch (IOException e) {
				attachSize = 0;
			}

		}

		return attachSize;
	}

	/**
	 * Builds the quoted header for a reply or forward: sender, formatted date, To, Cc and subject,
	 * each followed by a blank line.
	 */
	private String buildQuoteHeader(MailSummary mail) {
		StringBuffer sb = new StringBuffer();

		// sender
		sb.append(getString(R.string.msg_view_sender));
		sb.append(mail.from);
		sb.append("\n\n");

		// date, to, cc
		sb.append(getString(R.string.emailRecDateLabel));
		sb.append(TextFormatter.format(mail.time));
		sb.append("\n\n");

		sb.append(getString(R.string.email_to));
		sb.append(mail.to);
		sb.append("\n\n");

		sb.append(getString(R.string.email_cc));
		sb.append(mail.cc);
		sb.append("\n\n");

		// subject
		sb.append(getString(R.string.email_subject)).append(" : ");
		sb.append(mail.subject);
		sb.append("\n\n");

		return sb.toString();
	}

	/**
	 * Stores the mail and tells open list screens. Source 3 marks the mail read and unsent first.
	 * The mail type is set to source only while draftSaved is false, and the static flag is then
	 * raised so later saves keep that type. The form is copied in just before
	 * MailManager.saveMail. Each handler registered under OtherMessageList or ViewFolders gets its
	 * own refresh.
	 */
	private void saveMail(int source) {

		// 根据sourcetype（不同的类型）在保存之前重新设置一些属性
		if (source == 3) {
			mail.status = 1;
			mail.sentStatus = 0;
		}

		if (!draftSaved) {
			mail.folder = source;
			draftSaved = true;
		}

		copyFieldsToMail();
		MailManager.saveMail(mail);

		Handler h = null;
		if ((h = HandlerRegistry.getHandler("OtherMessageList")) != null) {
			runUpdate(h);
		}

		if ((h = HandlerRegistry.getHandler("ViewFolders")) != null) {
			runUpdate(h);
		}

	}

	/**
	 * Fills the form from a view intent: address arrays from EXTRA_EMAIL, EXTRA_CC and EXTRA_BCC,
	 * then the subject, then the data Uri. A mailto Uri goes through parseMailto; for any other
	 * scheme, the scheme-specific part is split on commas into To.
	 */
	private void handleViewIntent(Intent intent) {

		Bundle extras = intent.getExtras();

		Logger.debug(logTag, "Intent.ACTION_VIEW");

		String[] emailAddressesTo = intent
				.getStringArrayExtra(Intent.EXTRA_EMAIL);
		if (emailAddressesTo != null)
			appendAddresses(toField, emailAddressesTo);

		String[] emailAddressesCc = intent
				.getStringArrayExtra(Intent.EXTRA_CC);
		if (emailAddressesCc != null)
			appendAddresses(ccField, emailAddressesCc);

		String[] emailAddressesBcc = intent
				.getStringArrayExtra(Intent.EXTRA_BCC);
		if (emailAddressesBcc != null)
			appendAddresses(bccField, emailAddressesBcc);

		final String subject = intent
				.getStringExtra(Intent.EXTRA_SUBJECT);
		if (subject != null)
			subjectField.setText(subject);

		final Uri data = intent.getData();
		if (data != null) {
			final String scheme = data.getScheme();
			if ("mailto".equals(scheme)) {
				parseMailto(data.toString());
			} else {
				final String ssp = data.getSchemeSpecificPart();
				if (ssp != null) {
					String[] addresses = ssp.split(",");
					appendAddresses(toField, addresses);
				}
			}
		}

		// Any extras bundle gets a body: the shared text if present, then the dashed separator and
		// the signature.
		if (extras != null) {
			final String text = extras.getString(Intent.EXTRA_TEXT);
			if (text != null) {
				bodyField.setText(text + "\n\n--------------------\n"
						+ appInfo.signature);
			} else {
				bodyField.setText("\n--------------------\n"
						+ appInfo.signature);
			}
		}
	}

	// 如果sd卡不可用或者Attachments是不存在的，则提示
	private boolean checkAttachments() {
		// Only attachments with an empty summary are checked, such as those added from the picker
		// or a share. Each must still be reachable: external storage mounted, and the content Uri
		// or file path openable. The first failure shows a toast and returns false, which stops
		// the send; no attachments passes.
		if (attachments == null || attachments.size() <= 0)
			return true;

		for (int i = 0; i < attachments.size(); i++) {
			EmailMessage temp = (EmailMessage) attachments.get(i);
			if (temp.summary == null || temp.summary.trim().length() <= 0) {
				Logger.debug(logTag, "storage : " + temp.localPath);
				Logger.debug(logTag, "name : " + temp.fileName);
				Logger.debug(logTag, "uri : " + temp.uri);
				Logger.debug(logTag, "summary : " + temp.summary);
				Logger.debug(logTag, "PATH : " + temp.localPath + "/" + temp.fileName);

				// 如果是sd卡不存在 则提示
				if (!AppUtil.isExternalStorageMounted()) {
					Toast.makeText(MessageEdit.this, R.string.email_not_found,
							Toast.LENGTH_SHORT).show();
					return false;
				}

				String uristr = temp.localPath;
				if (uristr.startsWith("content://")) {
					InputStream attachment = null;
					Uri uri = Uri.parse(uristr);
					try {
						attachment = ShangMail.appContext
								.getContentResolver().openInputStream(uri);
					} catch (FileNotFoundException e) {
						Toast.makeText(MessageEdit.this,
								R.string.email_not_found, Toast.LENGTH_SHORT)
								.show();
						return false;
					}
					IOUtils.closeQuietly(attachment);

				} else {
					if (uristr.startsWith("file://"))
						uristr = uristr.replace("file://", "");
					try {
						IOUtils.closeQuietly(new FileInputStream(uristr));
					} catch (FileNotFoundException e) {
						Toast.makeText(MessageEdit.this,
								R.string.email_not_found, Toast.LENGTH_SHORT)
								.show();
						return false;
					}
				}
			}
		}

		return true;

	}

	private boolean isValidAddressList(String addresses) {
		boolean result = false;

		if (addresses == null || addresses.trim().length() == 0)
			return result;

		// 去掉双引号中的内容
		Pattern p = Pattern.compile("\".*?\"");
		Matcher m = p.matcher(addresses.trim());
		addresses = m.replaceAll("");

		// Splitting happens after quoted names are removed, so a comma inside a display name does
		// not split an address.
		String[] addrs = addresses.split("(,|;)");

		Pattern bracketed = Pattern.compile("<(.*)?>");
		for (String a : addrs) {

			a = a.trim();
			m = bracketed.matcher(a);
			if (m.find()) {
				a = m.group(1);
			}

			// The local part allows word characters, hyphens, dots, backslashes and plus. The
			// domain is either a bracketed IPv4 prefix or one or more dotted labels. It ends in a
			// 2-to-127-letter TLD or a 1-to-3-digit number, with an optional closing bracket.
			String pattern = ""
					// local part
					+ "([\\w-\\.\\\\+]+)@"
					// name
					+ "((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([\\w-]+\\.)+))" +
					// TLD or IP Address
					"([a-zA-Z]{2,127}|[0-9]{1,3})(\\]?)$";

			if (!a.trim().matches(pattern)) {

				// Fallback for an entry that still carries a single- or double-quoted name before
				// <user@domain>.
				pattern = "((\".*\")|('.*'))(\\s)*<(\\s)*(\\w+((-|_|\\.)\\w+)*)@(\\w+\\.([a-zA-Z]+)(\\.\\w+)?)(\\s)*>";
				if (!a.trim().matches(pattern)) {
					return false;
				}
			}
		}
		return true;

	}

	/**
	 * Dispatches on the intent action. For any other action the extras decide: an Email extra with
	 * edit opens the stored mail as is. Without edit it becomes a forward, reply or reply-all of
	 * the stored copy. A type of feedback builds a support message, and no extras gives a blank
	 * mail.
	 */
	private void initFromIntent() {

		Intent intent = getIntent();
		final String action = intent.getAction();
		Bundle extras = intent.getExtras();
		intent.getType();

		if (Intent.ACTION_SENDTO.equals(action)) {
			handleSendToIntent(intent);
		} else if (Intent.ACTION_VIEW.equals(action)) {
			handleViewIntent(intent);
		} else if (Intent.ACTION_SEND.equals(action)) {
			handleSendIntent(intent);
		} else {

			if (extras != null) {
				// This can leave mail null; onCreate then creates a fresh one.
				mail = (MailSummary) extras.get("Email");

				if (mail != null) {

					if (extras.getBoolean("edit")) {

						prepareMail(mail);
						// Raising draftSaved means the next save keeps this mail's existing
						// folder instead of stamping a new one.
						draftSaved = true;
						subjectField.setText(mail.subject == null ? ""
								: mail.subject);
						toField.setText(mail.to == null ? "" : mail.to);
						ccField.setText(mail.cc == null ? "" : mail.cc);
						ccField.setVisibility(mail.cc != null
								&& mail.cc.trim().length() > 0 ? View.VISIBLE
								: View.GONE);
						bccField.setText(mail.bcc == null ? "" : mail.bcc);

						String body = "";
						if (mail.body == null)
							body = "";
						else
							body = new String(mail.body);

						// Mail types 3 and 1 are rendered as HTML; newlines become <BR> first so
						// line breaks survive Html.fromHtml.
						if (mail.folder == 3
								|| mail.folder == 1) {
							body = body.replace("\n", "<BR>");
							bodyField.setText(Html.fromHtml(body));
						} else
							bodyField.setText(body);

						// The sender selector is shown only when there is more than one account to
						// choose from.
						sendAddressSelectBar.setVisibility(accounts.size() <= 1 ? View.GONE
								: View.VISIBLE);

						selectAccountInSpinner();

						if (mail.attachments != null) {
							for (EmailMessage m : mail.attachments) {
								attachments.add(m);
							}
							refreshAttachments();
						}

						toField.requestFocus();
					} else {
						// 收件邮件转发、回复、全部回复

						mail = MailManager.getMail(mail.id);
						// The full stored mail is reloaded by id before its To and Cc are split on
						// commas or semicolons, so the reloaded mail.to must be non-null here.
						String[] toAddresses = mail.to.trim().split("(,|;)");
						String[] ccAddresses = null;
						if (mail.cc != null && mail.cc.trim().length() > 0)
							ccAddresses = mail.cc.trim().split("(,|;)");

						Map accountKeys = EmailAccountManager.getAccountKeys();
						// Records whether one of the configured addresses received the original.
						matchAccount(toAddresses, ccAddresses, accountKeys);

						// forward转发
						if (extras.getBoolean("forward")) {
							draftSaved = false;
							mail.forward = true;
							mail.pending = false;
							subjectField.setText(getString(R.string.email_forward_title)
									+ mail.subject);
							// Forwarding takes the attachments stored for the original mail id,
							// replacing the list created in onCreate.
							attachments = MailManager.getMailsByAccount(mail.id);
							refreshAttachments();
							toField.requestFocus();
						}
						// 收件邮件回复
						else if (extras.getBoolean("reply")) {
							selectAccountInSpinner();
							draftSaved = false;
							mail.reply = true;
							mail.pending = false;
							toField.setText(mail.from);
							subjectField.setText(getString(R.string.email_reply_title) +mail.subject);
							bodyField.requestFocus();
							// A reply drops the original's attachments so they are not sent again.
							mail.attachments = null;
							mail.hasAttachment = false;
						}
						// 收件邮件全部回复
						else if (extras.getBoolean("forwardall")) {
							selectAccountInSpinner();
							draftSaved = false;
							mail.reply = true;
							mail.attachments = null;// 剔除原有附件
							mail.hasAttachment = false;
							mail.pending = false;
							subjectField.setText(getString(R.string.email_reply_title) + mail.subject);

							String addressesTo = mail.from;
							for (String a : toAddresses) {
								if (findMatchingEntry(a, accountKeys) == null)
									if (isValidAddressList(a))
										addressesTo += (";" + a);
							}

							toField.setText(addressesTo);

							String addressesCc = "";
							if (ccAddresses != null) {
								for (String a : ccAddresses) {
									if (findMatchingEntry(a, accountKeys) == null) {
										addressesCc += addressesCc.length() > 0 ? (";" + a)
												: a;
									}
								}

								if (addressesCc != null && addressesCc.trim().length() > 0) {
									ccField.setText(addressesCc);
									ccField.setVisibility(View.VISIBLE);
									addContactCcButton
											.setVisibility(View.VISIBLE);
								} else {
									ccField.setVisibility(View.GONE);
									addContactCcButton.setVisibility(View.GONE);
								}
							} else {
								ccField.setVisibility(View.GONE);
								addContactCcButton.setVisibility(View.GONE);
							}

							bodyField.requestFocus();

						}

						// The original body is decoded as UTF-8 and stays empty if that charset is
						// unsupported.
						String oldMailBody = "";
						try {
							oldMailBody = new String(mail.body, "utf-8");
						} catch (UnsupportedEncodingException e) {

						}

						bodyField.setText("\n\n" + mail.subject + "\n\n"
								+ mail.cc + "\n\n" + mail.time + "\n\n");
						String quoteHeader = buildQuoteHeader(mail);

						// The final body is the optional signature, a quote note, then the quoted
						// original. HTML bodies get the header from buildQuoteHeader and are
						// converted to plain text; plain bodies are quoted directly. Carriage
						// returns are removed in both cases.
						if (mail.html) {
							if (appInfo.useSignature) {
								bodyField.setText("\n\n--------------------\n"
										+ appInfo.signature + "\n"
										+ getString(R.string.quote_note)
										+ "\n\n" + quoteHeader + "\n"
										+ TextFormatter.toPlainText(oldMailBody).replaceAll("\r", ""));
							} else {
								bodyField.setText("\n\n"
										+ getString(R.string.quote_note)
										+ "\n\n" + quoteHeader + "\n"
										+ TextFormatter.toPlainText(oldMailBody).replaceAll("\r", ""));
							}
						} else {
							if (appInfo.useSignature) {
								bodyField.setText("\n\n--------------------\n"
										+ appInfo.signature + "\n"
										+ getString(R.string.quote_note)
										+ "\n" + oldMailBody.replace("\r", ""));
							} else {
								bodyField.setText("\n\n"
										+ getString(R.string.quote_note)
										+ "\n" + oldMailBody.replace("\r", ""));
							}
						}

					}

				} else {
					String type = extras.getString("type");
					// Feedback mode: To and Subject are filled and hidden. The body lists app
					// version, OS version, model, network type and locale, and the cursor is left
					// at the end for the user's text.
					if ("feedback".equals(type)) {
						// 用户反馈

						toField.setText(MailConstants.supportEmail);
						toField.setVisibility(View.GONE);
						addContactToButton.setVisibility(View.GONE);
						subjectField.setText(R.string.user_feedback);
						subjectField.setVisibility(View.GONE);
						DeviceInfo di = AppUtil.createDeviceInfo();

						String content = AppUtil
								.getStringById(R.string.device_profile_soft_version)
								+ ":"
								+ AppUtil.getAppVersion()
								+ "\n\n"
								+ AppUtil
										.getStringById(R.string.device_profile_systent_version)
								+ ":"
								+ di.osVersion
								+ "\n\n"
								+ AppUtil
										.getStringById(R.string.device_profile_model)
								+ ":"
								+ di.deviceModel
								+ "\n\n"
								+ AppUtil
										.getStringById(R.string.device_profile_network_type)
								+ ":"
								+ di.networkType
								+ "\n\n"
								+ AppUtil
										.getStringById(R.string.device_profile_local)
								+ ":"
								+ di.locale
								+ "\n\n"
								+ AppUtil
										.getStringById(R.string.device_profile_feedback)
								+ ":\n\n";

						bodyField.setText(content);
						bodyField.setFocusable(true);
						bodyField.setSelection(content.length());
						draftSaved = false;

						if (titleText != null)
							titleText.setText(R.string.user_feedback);
					}
				}

			} else {
				// No extras gives a blank mail, with the signature only when the profile enables
				// it.
				sendAddressSelectBar.setVisibility(accounts.size() <= 1 ? View.GONE
						: View.VISIBLE);
				if (appInfo.useSignature) {
					bodyField.setText("\n\n--------------------\n"
							+ appInfo.signature);
				}
				draftSaved = false;
				toField.requestFocus();
			}
		}
	}

	private void handleSendToIntent(Intent intent) {
		/*
		 * Handle possible data accompanying
		 * Intent.ACTION_SENDTO.
		 */
		draftSaved = false;
		String uriString = intent.getDataString();
		if (uriString != null) {
			bodyField.setText("\n--------------------\n"
					+ appInfo.signature);
			parseMailto(uriString.trim());
		}
	}

	/**
	 * Splits a mailto string into the recipient part before any ? and the query. The recipient
	 * part, after the seven characters of "mailto:", is URL-decoded and split on the sequence " ,"
	 * into To. Query values for to, cc and bcc are appended to their fields, and the first subject
	 * and body values replace those fields.
	 */
	private void parseMailto(String mailTo) {
		int endOfProtocol = -1;
		int startOfQuery = mailTo.indexOf("?");
		final String mailtoStr = "mailto";

		if (startOfQuery == -1) {
			// no query then the whole thing is an email -- (1)
			endOfProtocol = startOfQuery;
		} else {
			// It's not (1) so there must be a query portion -- (2)
			endOfProtocol = startOfQuery;
		}

		// Retrieve the to portion of the mailto uri. Just past the end of
		// "mailto:" to the end of endOfProtocol. If (1) then to the end
		// else (2) just up to the query "?xxx=..."
		try {
			if (endOfProtocol == -1) {
				// No query
				String to = decodeUrlPart(mailTo.substring(mailtoStr
						.length() + 1));
				appendAddresses(toField, to.split(" ,"));
			} else {
				// Find query and split it
				String to = decodeUrlPart(mailTo.substring(
						mailtoStr.length() + 1, endOfProtocol));
				appendAddresses(toField, to.split(" ,"));
			}
		} catch (UnsupportedEncodingException e) {
			Logger.warn(logTag, e.getMessage() + " while decoding '" + mailTo
					+ "'");
		}

		// Parse query into cc=, to= so that we can deal with decoding issues
		Uri uri = Uri.parse("foo://" + mailTo);

		// Get cc's
		List<String> param = uri.getQueryParameters("cc");
		appendAddresses(ccField, param.toArray(new String[param.size()]));
		param = uri.getQueryParameters("to");

		appendAddresses(toField, param.toArray(new String[param.size()]));
		param = uri.getQueryParameters("bcc");

		// Get bcc's
		appendAddresses(bccField, param.toArray(new String[param.size()]));

		// Get subject
		param = uri.getQueryParameters("subject");
		if (param.size() > 0) {
			subjectField.setText(param.get(0));
		}
		param = uri.getQueryParameters("body");
		if (param.size() > 0) {
			bodyField.setText(param.get(0));
		}

	}

	/**
	 * Decodes %XX escapes as UTF-8; URLDecoder also turns + into a space.
	 */
	private String decodeUrlPart(String part) throws UnsupportedEncodingException {
		return URLDecoder.decode(part, "UTF-8");
	}

	/**
	 * Shows a modal, non-cancelable error with one confirm button, under dialog id 11200, with a
	 * MessageEditCallback bound to this activity.
	 */
	private void showAttachSizeAlert() {

		DialogParams dp = new DialogParams();
		dp.iconRes = R.drawable.ic_alert;
		dp.titleRes = R.string.error;
		dp.messageRes = R.string.attach_size_huge;
		dp.modal = true;
		dp.buttonLabels = new int[] { R.string.confirm };
		dp.cancelable = false;
		dp.callback = new MessageEditCallback(this);

		DialogFactory.createDialog(11200, this,
				dp).show();

	}

	/**
	 * Looks up every view and wires the recipient fields and the account spinner. accounts must
	 * already be loaded, because the no-account bar, the spinner contents and whether Send is
	 * enabled all depend on it. The three recipient fields share one RecipientAdapter and split
	 * entries on commas.
	 */
	private void bindViews() {

		attachListLayout = (LinearLayout) this.findViewById(R.id.message_edit_attach_list);

		toField = (MultiAutoCompleteTextView) this.findViewById(R.id.message_edit_autotext_to);
		ccField = (MultiAutoCompleteTextView) this.findViewById(R.id.message_edit_autotext_cc);
		bccField = (MultiAutoCompleteTextView) this.findViewById(R.id.message_edit_autotext_bcc);

		subjectField = (EditText) this.findViewById(R.id.message_edit_edittext_sujbect);
		bodyField = (EditText) this.findViewById(R.id.message_edit_edittext_content);

		saveButton = (Button) this.findViewById(R.id.message_edit_button_save);
		sendButton = (Button) this.findViewById(R.id.message_edit_button_send);

		addContactToButton = (ImageView) this.findViewById(R.id.message_edit_add_contact_to);
		addContactCcButton = (ImageView) this.findViewById(R.id.message_edit_add_contact_cc);
		addContactBccButton = (ImageView) this.findViewById(R.id.message_edit_add_contact_bcc);

		cancelButton = (Button) this.findViewById(R.id.message_edit_button_cancel);

		accountStatBar = this.findViewById(R.id.account_stat_bar);
		sendAddressSelectBar = this.findViewById(R.id.send_address_select_bar);

		accountSpinner = (Spinner) this.findViewById(R.id.sp_send_account);

		accountStatBar.setVisibility(accounts.size() < 1 ? View.VISIBLE : View.GONE);

		RecipientAdapter adapter = RecipientAdapter.getInstance(this);
		toField.setAdapter(adapter);
		toField.setTokenizer(new MultiAutoCompleteTextView.CommaTokenizer());

		ccField.setAdapter(adapter);
		ccField.setTokenizer(new MultiAutoCompleteTextView.CommaTokenizer());

		bccField.setAdapter(adapter);
		bccField.setTokenizer(new MultiAutoCompleteTextView.CommaTokenizer());

		titleText = (TextView) this.findViewById(R.id.message_list_title_bar_text);

		// This sets selectedAccountIndex to the default account before the spinner selection is
		// read from it.
		List accountNames = collectAccountNames(accounts);

		accountAdapter = new ArrayAdapter(this,
				android.R.layout.simple_spinner_item, accountNames);
		accountAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		accountSpinner.setAdapter(accountAdapter);
		accountSpinner.setSelection(selectedAccountIndex);

		if (accounts.size() > 0) {
			sendButton.setEnabled(true);
		} else {
			sendButton.setEnabled(false);
		}

		scrollToView(addContactToButton);
		scrollToView(addContactCcButton);
		scrollToView(addContactBccButton);

	}

	/**
	 * Compares the current list with mail.attachments by trimmed path. A null list on one side
	 * counts as changed only if the other side is non-empty. Otherwise a differing count means
	 * changed, and with equal counts it is changed only if some saved path is missing from the
	 * current list; for example, [a, b] against [b, a] is unchanged.
	 */
	private boolean attachmentsChanged() {
		// 不存在附件
		if (attachments == null && mail.attachments == null) {
			return false;
		}

		if (mail.attachments != null && attachments == null) {
			return mail.attachments.size() > 0 ? true : false;
		}
		if (mail.attachments == null && attachments != null) {
			return attachments.size() > 0 ? true : false;
		}

		List<String> tempAttachments = new ArrayList();
		List<String> originalAttachments = new ArrayList();

		for (EmailMessage m : (List<EmailMessage>) attachments) {
			String uri = (m.localPath == null ? "" : m.localPath.trim());
			originalAttachments.add(uri);
		}

		for (EmailMessage a : mail.attachments) {
			String uri = (a.localPath == null ? "" : a.localPath.trim());
			tempAttachments.add(uri);
		}

		if (tempAttachments.size() != originalAttachments.size()) {
			return true;
		} else {
			for (String s : tempAttachments) {
				if (!originalAttachments.contains(s))
					return true;
			}
		}

		return false;

	}

	/**
	 * True when subject, To (compared trimmed), Cc or body differs from the snapshot, or the
	 * attachments differ. Bcc is not compared.
	 */
	private boolean isModified() {
		return (!(subjectField.getText().toString().equals(originalSubject)))
				|| (!(toField.getText().toString().trim()
						.equals(originalTo.trim())))
				|| (!(ccField.getText().toString().equals(originalCc)))
				|| (!(bodyField.getText().toString().equals(originalBody)))
				|| attachmentsChanged();
	}

	private boolean hasChanges() {
		return isModified();
	}

	/**
	 * With changes, it shows a two-button confirmation under dialog id 11200, and
	 * MessageEditTaskCallback handles the answer. With nothing changed, the activity just
	 * finishes.
	 */
	final void confirmExit() {
		if (hasChanges()) {
			DialogParams dp = new DialogParams();
			dp.messageRes = R.string.email_save_confirm;
			dp.buttonLabels = new int[] { R.string.confirm, R.string.cancel };
			dp.modal = true;
			dp.showCancel = true;
			dp.callback = new MessageEditTaskCallback(this);
			DialogFactory.createDialog(11200,
					this, dp).show();
		} else {
			finish();
		}

	}

	/**
	 * Sends only when the addresses validate and every new attachment can still be opened; each
	 * check reports its own failure.
	 */
	final void validateAndSend() {

		if (validateAddresses()) {
			if (checkAttachments()) {
				sendMail();
			}
		}

	}

	private void bindListeners() {
		saveButton.setOnClickListener(new MessageEditRefreshClickListener(this));
		sendButton.setOnClickListener(new MessageEditSendClickListener(this));
		cancelButton.setOnClickListener(new MessageEditCloseClickListener(
				MessageEdit.this));
		accountSpinner.setOnItemSelectedListener(new MessageEditItemSelectedListener(
				this));
		addContactToButton
				.setOnClickListener(new MessageEditToContactsListener(
						this));
		addContactBccButton
				.setOnClickListener(new MessageEditBccContactsListener(
						this));
		addContactCcButton
				.setOnClickListener(new MessageEditCcContactsListener(
						this));

	}

	// 手动保存草稿
	final void saveDraft() {

		// Manual save: the addresses must validate and the mail must fit MailManager's size limit.
		// Clearing draftSaved first makes saveMail stamp the mail as type 3. A toast follows and
		// the activity closes.
		if (validateAddresses()) {

			copyFieldsToMail();
			if (!MailManager.isMailSizeWithinLimit(mail)) {
				Toast.makeText(MessageEdit.this,
						R.string.not_enough_storage_space, Toast.LENGTH_SHORT)
						.show();
				return;
			}

			draftSaved = false;
			saveMail(3);

			Toast.makeText(this, R.string.email_save_ok, Toast.LENGTH_SHORT)
					.show();
			finish();
		}
	}

	// 自动保存草稿
	private void autoSaveDraft() {

		// Auto-save used on destroy and state save. There is no address check, only the size
		// limit, and the mail is stored as type 3 without a toast or finish.
		copyFieldsToMail();
		if (!MailManager.isMailSizeWithinLimit(mail)) {
			Toast.makeText(MessageEdit.this,
					R.string.not_enough_storage_space, Toast.LENGTH_SHORT)
					.show();
			return;
		}

		draftSaved = false;
		saveMail(3);
	}

	/**
	 * Copies the form into mail. The sending account and from address come from accounts at
	 * selectedAccountIndex, or are empty with no accounts. The body is stored as UTF-8 bytes and
	 * size is that byte count, so "héllo" gives size 6. The date is reset to now. When the
	 * attachment list exists, every attachment is tagged with mail.id and attached, and
	 * hasAttachment is set even for an empty list.
	 */
	private void copyFieldsToMail() {
		mail.subject = subjectField.getText().toString();
		mail.to = toField.getText().toString();
		mail.cc = ccField.getText().toString();
		mail.bcc = bccField.getText().toString();

		if (accounts.size() > 0) {
			Logger.debug(logTag, "from email.account : " + mail.account);
			mail.account = ((MailAccount) accounts.get(selectedAccountIndex)).address;

			mail.from = ((MailAccount) accounts.get(selectedAccountIndex))
					.getFromAddress();
			Logger.debug(logTag, "from email.account : " + mail.account);
			Logger.debug(logTag, "from email.fromaddr : " + mail.from);

		} else {
			mail.account = "";
			mail.from = "";
		}

		try {
			mail.body = bodyField.getText().toString().getBytes("utf-8");
		} catch (UnsupportedEncodingException e) {

			mail.body = new byte[] {};
		}

		mail.time = System.currentTimeMillis();
		mail.size = mail.body.length;

		mail.composed = true;
		if (attachments != null) {
			Iterator it = attachments.iterator();
			while (it.hasNext()) {
				EmailMessage a = (EmailMessage) it.next();
				a.emailId = mail.id;
			}

			mail.hasAttachment = true;
			mail.attachments = (ArrayList) attachments;
		}
	}

	/**
	 * Selects the spinner row whose name equals mail.account after trimming and updates
	 * selectedAccountIndex. Nothing changes when no row matches or before the spinner and adapter
	 * exist.
	 */
	private void selectAccountInSpinner() {
		Logger.debug(logTag, " email.account : " + mail.account);
		if (accountAdapter == null || accountSpinner == null)
			return;

		int count = accountAdapter.getCount();
		for (int i = 0; i < count; i++) {
			String tmpAccount = (String) accountAdapter.getItem(i);
			Logger.debug(logTag, i + " tmpAccount : " + tmpAccount);

			if (tmpAccount.trim().equals(mail.account.trim())) {
				Logger.debug(logTag, i + " tmpAccount : " + tmpAccount);
				accountSpinner.setSelection(i);
				selectedAccountIndex = i;
				break;
			}
		}
	}

	/**
	 * Copies the form, starts SendMailTask on this mail with this activity as listener, and marks
	 * sent so the teardown paths skip the draft auto-save.
	 */
	private void sendMail() {
		copyFieldsToMail();
		new SendMailTask(MessageEdit.this, this).execute(new MailSummary[] { mail });
		sent = true;
		finish();
	}

	/**
	 * Rebuilds the attachment views from the adapter on every call. The adapter is created once,
	 * over the list held at that moment. An empty list hides the area, and a null list leaves the
	 * views alone.
	 */
	private void refreshAttachments() {

		if (attachments != null) {

			if (attachments.size() > 0) {
				if (attachAdapter == null)
					attachAdapter = new AttachmentAdapter(this,
							R.layout.attach_item, attachments);

				attachListLayout.setVisibility(View.VISIBLE);
				attachListLayout.removeAllViews();

				for (int i = 0; i < attachments.size(); i++) {
					View attachView = attachAdapter.getView(i, null, null);
					attachListLayout.addView(attachView);
				}

				attachAdapter.notifyDataSetChanged();
			} else
				attachListLayout.setVisibility(View.GONE);
		}

	}

	/**
	 * Contact picks come back as a CONTACT_ADDRESS extra, and a null result intent is ignored.
	 * Attachment picks use R.string.attach_select as the request code and are added only on
	 * RESULT_OK.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {
		case contactToRequest:
			if (data != null) {
				String address = data.getStringExtra("shangmail.intent.extra.CONTACT_ADDRESS");
				setRecipients(address, 1);

			}
			break;

		case contactBccRequest:
			if (data != null) {
				String address = data.getStringExtra("shangmail.intent.extra.CONTACT_ADDRESS");
				setRecipients(address, 2);

			}
			break;

		case contactCcRequest:
			if (data != null) {
				String address = data.getStringExtra("shangmail.intent.extra.CONTACT_ADDRESS");
				setRecipients(address, 3);

			}
			break;

		case R.string.attach_select:
			// The picker returns the path under Attachment and the size as a Long under size; the
			// new entry's index is its position in the list.
			if (resultCode == RESULT_OK) {
				Bundle extras = data.getExtras();
				String uri = (String) extras.get("Attachment");
				long size = (Long) extras.get("size");

				EmailMessage m = new EmailMessage();
				m.localPath = uri;
				m.size = size;
				m.summary = "";
				if (attachments == null) {
					attachments = new ArrayList<EmailMessage>();

				}
				m.number = attachments.size();
				attachments.add(m);
				refreshAttachments();
			}
			break;
		}

	}

	/**
	 * Records the field texts after initFromIntent has filled them, so prefilled content is not
	 * counted as a user change.
	 */
	private void snapshotFields() {
		this.originalSubject = subjectField.getText().toString();
		this.originalTo = toField.getText().toString();
		this.originalCc = ccField.getText().toString();
		this.originalBody = bodyField.getText().toString();
	}

	/**
	 * Order matters here: accounts are loaded before bindViews reads them, the attachment list
	 * exists before initFromIntent adds to it, and the snapshot follows the fill.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		Logger.debug(logTag, "onCreate in");

		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);

		this.setContentView(R.layout.message_edit);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.message_list_title_bar);

		titleBarText = (TextView) this.findViewById(R.id.message_list_title_bar_text);

		accounts = EmailAccountManager.getCachedAccounts();
		attachments = new ArrayList<EmailMessage>();

		bindViews();
		bindListeners();

		initFromIntent();
		snapshotFields();

		// Intents that carry no mail get a new, read mail whose id is this session's id.
		if (mail == null) {
			this.mail = new MailSummary();
			mail.status = 1;
			mail.id = sessionId;
		} else {

			// Mail type 1 with send state 2 keeps its ids untouched.
			if (mail.folder == 1 && mail.sentStatus == 2) {
			}
			else {
				// A reply or forward of anything but type 3 becomes a new mail with this session's
				// id, keeping the original id in originalId. Forwards also record the session id in
				// forwardId. Otherwise, a type 2 mail takes the session id.
				if (mail.reply || mail.forward) {
					if (mail.folder != 3) {
						mail.originalId = mail.id;
						mail.id = sessionId;
					}
					if (mail.forward) {
						mail.forwardId = sessionId;
					}

				} else {
					if (mail.folder == 2)
						mail.id = sessionId;
				}
			}

		}

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.mail, menu);
		return true;
	}

	/**
	 * Auto-saves unsent changes as a draft before teardown, then hides the action buttons.
	 */
	@Override
	protected void onDestroy() {

		if (!sent && !closeRequested)
			if ((hasChanges() && mail != null))
				autoSaveDraft();

		saveButton.setVisibility(View.GONE);
		sendButton.setVisibility(View.GONE);
		cancelButton.setVisibility(View.GONE);

		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back with unsaved changes opens the confirmation and consumes the key; otherwise default
		// handling closes the activity.
		if (keyCode == KeyEvent.KEYCODE_BACK && hasChanges()) {

			confirmExit();
			return true;

		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// Shows the Cc and Bcc rows with their contact buttons and disables the menu item, since
		// bccVisible only ever becomes true.
		case R.id.email_bcc:
			bccVisible = true;
			ccField.setVisibility(bccVisible ? View.VISIBLE : View.INVISIBLE);
			bccField.setVisibility(bccVisible ? View.VISIBLE : View.INVISIBLE);
			addContactBccButton.setVisibility(bccVisible ? View.VISIBLE
					: View.INVISIBLE);
			addContactCcButton
					.setVisibility(bccVisible ? View.VISIBLE : View.INVISIBLE);
			item.setEnabled(false);

			scrollToView(addContactCcButton);
			scrollToView(addContactBccButton);
			break;
		case R.id.email_attach:
			// Attachments need mounted external storage. The browser's result returns to
			// onActivityResult under the R.string.attach_select request code.
			if (AppUtil.isExternalStorageMounted()) {
				startActivityForResult(
						new Intent("act_browse_attachment"),
						R.string.attach_select);
			} else {
				// 当系统不允许使用sdcard时，不允许附件功能的操作
				Toast.makeText(this, getString(R.string.sdcard_not_available),
						Toast.LENGTH_LONG).show();
			}
			break;
		}
		return true;
	}

	/**
	 * Event 2000 tells the MessageList and ViewFolders screens, where registered, to refresh
	 * through runSendAction; other events are ignored.
	 */
	@Override
	public void onItemEvent(int what, Object m) {
		switch (what) {

		case 2000:

			Handler h = null;

			if ((h = HandlerRegistry.getHandler("MessageList")) != null) {
				runSendAction(h, R.string.updateing, getIntent());
			}
			if ((h = HandlerRegistry.getHandler("ViewFolders")) != null) {
				runSendAction(h, R.string.updateing, getIntent());

			}

			break;

		default:
			break;
		}
	}

	/**
	 * Stores unsent changes as a draft whenever the system saves state, so they survive the
	 * activity being killed.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {

		if (!sent && !closeRequested) {
			if (hasChanges() && mail != null) {

				autoSaveDraft();
			}
		}

		super.onSaveInstanceState(outState);
	}

	/**
	 * The title shows the app name plus the current profile's suffix. The profile is re-read on
	 * each resume into a local, separate from the appInfo field.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		HudeeConfig appInfo = AppUtil.getProfile();
		titleBarText.setText(
				getResources().getString(R.string.app_name) + appInfo.titleSuffix);
	}

	/**
	 * Removes by position and redraws; an out-of-range index returns false without touching the
	 * list.
	 */
	public boolean removeAttachment(int index) {
		if (index >= 0 && index < this.attachments.size()) {
			attachments.remove(index);
			refreshAttachments();
			return true;
		}

		return false;
	}
}
