/*
 * Static facade that routes mail reads and writes to EmailDao and sends server requests through
 * task objects whose execute() results are cast to the expected response parser. Server-backed
 * methods share one retry pattern: a ClientException with code 407 triggers a relogin through
 * AccountManager and, on success, a recursive call of the same method, while other codes are
 * rethrown or mapped to null or an empty result. Sending turns recipients into contacts, sets
 * attachment flags, posts the mail, links it with the stored mail named by originalId and saves it
 * under folder 2 after a storage check. The only mutable shared state is welcomeMailId, which
 * keeps addWelcomeMail from inserting a second welcome mail until it is cleared.
 */
package com.qualazo.sm.pro.mail.task;

import android.content.Intent;

import com.qualazo.sm.pro.R;
import com.qualazo.sm.pro.ShangMail;
import com.qualazo.sm.pro.f.ClientException;
import com.qualazo.sm.pro.f.ProtocolException;
import com.qualazo.sm.pro.f.ServerException;
import com.qualazo.sm.pro.f.TimeoutException;
import com.qualazo.sm.pro.database2.AppUtil;
import com.qualazo.sm.pro.database2.EmailDao;
import com.qualazo.sm.pro.model.Contact;
import com.qualazo.sm.pro.model.EmailMessage;
import com.qualazo.sm.pro.model.MailSummary;
import com.qualazo.sm.pro.model.Recipient;
import com.qualazo.sm.pro.model.SwitchSettings;
import com.qualazo.sm.pro.response.AccountResponse;
import com.qualazo.sm.pro.response.MessageListParser;
import com.qualazo.sm.pro.response.ProfileResponse;
import com.qualazo.sm.pro.response.ResponseParser;
import com.qualazo.sm.pro.response.UpdateListParser;
import com.qualazo.sm.pro.g.AccountFilterTask;
import com.qualazo.sm.pro.g.EmailTask;
import com.qualazo.sm.pro.g.MailTask;
import com.qualazo.sm.pro.g.MessageTask;
import com.qualazo.sm.pro.g.StatusTask;
import com.qualazo.sm.pro.g.StringTask;
import com.qualazo.sm.pro.util.AttachmentUtils;
import com.qualazo.sm.pro.util.DateFormatter;
import com.qualazo.sm.pro.util.HandlerRegistry;
import com.qualazo.sm.pro.util.Logger;

import java.io.FileNotFoundException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * Mail operations that combine local storage access and server requests.
 */
public class MailManager {
	private static final String TAG = MailManager.class.getSimpleName();
	/**
	 * Id of the welcome mail created in this process; null means the next addWelcomeMail call
	 * creates one. It is reset by clearWelcomeMailId and clearWelcomeMailIdAndReset.
	 */
	private static String welcomeMailId = null;

	public static int getMailCount(String folder, int status) {
		return EmailDao.countFilterByAddressAndType(folder, status);
	}

	public static MailSummary getMail(String id) {
		return EmailDao.getEmailById(id);
	}

	public static List listMails(int folder, int limit) {
		return EmailDao.getMarkedEmails(folder, limit);
	}

	/**
	 * Types 0 and 6 get their attachments loaded, type 4 reads from the deleted-mail query, and
	 * every other type reads the folder query as it is.
	 */
	public static List listMailsPage(int type, int folder, int status) {
		switch (type) {
		case 0:
		case 6:
			return AttachmentUtils.loadAttachments(EmailDao.getEmailsByFolder(type, folder, status));
		case 4:
			return EmailDao.getDeletedEmails(folder, status);
		default:
				return EmailDao.getEmailsByFolder(type, folder, status);
		}
	}

	public static List listMailsRange(int type, int folder, int pageSize, int pageNumber) {
		return AttachmentUtils.loadAttachments(EmailDao.getEmailsByStatusAndFolder(type, folder, pageSize, pageNumber));
	}

	public static List getRelatedMails(MailSummary message, int pageSize, boolean showAll) {
		return EmailDao.getThreadEmailsByMark(message, message.folder, pageSize, showAll);
	}

	/**
	 * The type picks the query: 4, 5 and 6 use dedicated queries that ignore showAll, and any
	 * other type goes to getEmailsByFolder with the type as a string. Attachments are then loaded
	 * only for types 0, 6 and 8; for example, type 5 returns the marked-mail page without them.
	 */
	public static List queryMails(String account, int type, int state, int folder, int pageSize, boolean showAll) {
		List mails;
		if (4 == type) {
			mails = EmailDao.getDeletedEmailsSorted(account, true, folder, pageSize);
		} else if (5 == type) {
			mails = EmailDao.getMarkedEmailsPage(account, true, folder, pageSize);
		} else if (6 == type) {
			mails = EmailDao.getPendingEmails(account, true, folder, pageSize);
		} else if (account.equals("fromaddr")) {
			mails = EmailDao.getEmailsByFolder(String.valueOf(type), account, showAll, folder, pageSize);
		} else {
			mails = EmailDao.getEmailsByFolder(String.valueOf(type), account, showAll, folder, pageSize);
		}

		if (type == 0 || type == 6 || type == 8) {
			return AttachmentUtils.loadAttachments(mails);
		}

		return mails;
	}

	public static List searchMails(String folder, String account, boolean status, int position, int pageSize) {
		return AttachmentUtils.loadAttachments(EmailDao.getAccountEmails(folder, account, status, position, pageSize));
	}

	public static void clearCache() {
		EmailDao.deleteTrashedEmails();
	}

	public static void removeMailsByType(int type) {
		EmailDao.deleteEmailsInFolder(type);
	}

	/**
	 * Deletes expired mails of the given type and hands the removed list to the three registered
	 * list and view handlers so they can drop them.
	 */
	public static void broadcastMailUpdate(int type, long limit) {
		ArrayList<MailSummary> mails = EmailDao.deleteExpiredEmails(type, limit);
		HandlerRegistry.dispatch("MessageList", mails);
		HandlerRegistry.dispatch("OtherMessageList", mails);
		HandlerRegistry.dispatch("MessageView", mails);
	}

	public static void updateMailStatus(MailSummary message, int type) {
		EmailDao.updateEmailStatus(message, type);
	}

	/**
	 * The broadcast carries a receiver permission, so only receivers holding it get the intent; a
	 * null action is logged and nothing is sent.
	 */
	private static void sendWidgetBroadcast(MailSummary mail, String string, String[] strings) {
		if (string == null) {
			Logger.warn(MailManager.TAG, "######Broadcast Action is null######");
			return;
		}
		Intent intent = buildBroadcastIntent(mail, string, strings);
		ShangMail.appContext.sendBroadcast(intent, "com.qualazo.sm.widget.permission.RECEIVE");
	}

	/**
	 * Sends the filter to the server, then reloads all filters.
	 */
	public static void addFilter(Recipient filter) throws TimeoutException {
		// A 407 leads to a relogin. When it succeeds, the whole add, including the folder resync,
		// is repeated; when it fails, the method returns without error and the filter is not
		// added. Any other client error propagates.
		try {
			AccountResponse deleteResponse = (AccountResponse) new MailTask(filter).execute();
			syncAllFolders();
		} catch(ClientException exception) {
			if (exception.code != 407)
				throw exception;
			else  {
				if(AccountManager.reloginIfNeeded())
					addFilter(filter);
			}
		}

	}

	/**
	 * Removes the given mails from local storage; sendMail passes a list of ids here.
	 */
	public static synchronized void deleteMails(List messages) {
		EmailDao.deleteEmails(messages);
	}

	/**
	 * For each id, looks up the mail received since local midnight and broadcasts it to the
	 * widget; ids with no such mail are only logged. A null or empty array does nothing.
	 */
	public static void notifyTodayMails(String[] ids) {
		if (null != ids && ids.length > 0) {
			// Hours, minutes and seconds are set to zero while the milliseconds keep their current
			// value.
			Calendar today = Calendar.getInstance();
			today.set(today.get(Calendar.YEAR), today.get(Calendar.MONTH),
					today.get(Calendar.DAY_OF_MONTH), 0, 0, 0);

			for (String id : ids) {
				MailSummary mail = EmailDao.findEmailByTimeAndId(today.getTimeInMillis(), id);
				if (null != mail) {
					sendWidgetBroadcast(mail, "com.qualazo.sm.pro.action.WIDGET_NEW_MAIL", null);
				} else {
					Logger.debug(TAG, "today no this Email :" + id);
				}
			}
		}
	}

	/**
	 * Fills the preview from the body before inserting, and returns the DAO's insert result, which
	 * getMailById uses to decide whether to delete the server copy.
	 */
	public static boolean insertMail(MailSummary message) {
		generatePreview(message);
		return EmailDao.insertEmail(message);
	}

	public static int getFolderCount(int tag) {
		return EmailDao.countPendingByDeleteTag(tag);
	}

	public static int getMailCountByState(int folder, int status) {
		return EmailDao.countEmailsInFolder(String.valueOf(folder), String.valueOf(status));
	}

	public static int getMailCountInRange(int folder, int pageSize, int pageNumber) {
		return EmailDao.countByStatusAndDeleteTag(folder, pageSize, pageNumber);
	}

	public static int getCountOfAccount(String account, int status) {
		return EmailDao.countByAccountAndStatus(account, status);
	}

	/**
	 * With a mail, adds its id, sender display name, formatted time, subject and an HTML-stripped
	 * body of at most 200 characters. A non-null ids array is added whether or not a mail was
	 * given.
	 */
	private static Intent buildBroadcastIntent(MailSummary mail, String broadcast, String[] ids) {
		Intent intent = new Intent(broadcast);
		if (null != mail) {
			String from = mail.from.replaceFirst("\"(.+)\".+", "$1");
			String body = "";

			if (null != mail.body && mail.body.length > 0) {
				try {
					// Body bytes are decoded as UTF-8. A null or empty body leaves an empty
					// string.
					body = new String(mail.body, "UTF-8");
				} catch (UnsupportedEncodingException e) {
					Logger.warn(TAG, "UnsupportedEncodingException", e);
					body = "";
				}
			}

			String html = DateFormatter.stripHtml(body);
			// Text whose trimmed length exceeds 200 is cut to its first 200 characters; shorter
			// text goes through stripHtml a second time.
			if(html.trim().length() > 200) {
				html = html.substring(0, 200);
			} else {
				html = DateFormatter.stripHtml(html);
			}

			intent.putExtra("shangmail.intent.extra.EMAIL_ID", mail.id);
			intent.putExtra("shangmail.intent.extra.EMAIL_ACCOUNT_DISPLAY", from);
			intent.putExtra("shangmail.intent.extra.EMAIL_TIME", DateFormatter.formatTime(mail.time));
			intent.putExtra("shangmail.intent.extra.EMAIL_SUBJECT ", mail.subject);
			intent.putExtra("shangmail.intent.extra.EMAIL_BODY", html);
		}
		if(null != ids) {
			intent.putExtra("shangmail.intent.extra.EMAIL_IDS", ids);
	    }
		return intent;
	}

	/**
	 * Requests the list of message ids. On 407, a successful relogin starts a fresh fetch, and a
	 * failed one throws a new ClientException with the same code and message. Any other client
	 * error is swallowed and yields an empty list, as does a null id list.
	 */
	public static List fetchMessages() throws ClientException {
		List ids = null;
		try {
			//request all message ids from the server
			MessageListParser response = (MessageListParser) new StringTask("Message").execute();
			ids = response.getMessageIdentities();
		} catch(ClientException exception) {
			if(407 != exception.code)
				ids = null;
			else {
				if(!AccountManager.reloginIfNeeded())
					throw new ClientException(exception.code, exception.message);
				else
					return fetchMessages();
			}
		}
		if (ids == null) {
			ids = Collections.EMPTY_LIST;
		}
		return ids;
	}

	public static void deleteMail(MailSummary message) {
		EmailDao.updateEmailMark(message);
	}

	public static void markMailType(MailSummary message, int type) throws ProtocolException {
		message.folder = type;
		// The folder is set on the message before the size check, so it stays changed even when
		// ProtocolException is thrown.
		if(!isMailSizeWithinLimit(message))
			throw new ProtocolException();
		// Reached only when the size estimate fits in free storage.
		saveMail(message);
	}

	public static void deleteLocalFilter(Recipient filter) {
		EmailDao.deleteFilter(filter);
	}

	public static void updateMailStatuses(List emails) {
		EmailDao.updateEmailStatuses(emails);
	}

	public static byte[] readMailBytes(String id) {
		return EmailDao.getEmailBody(id);
	}

	public static int countTrashed() {
		return EmailDao.countTrashed();
	}

	public static List getFiltersByType(int type) {
		return EmailDao.getFiltersByType(type);
	}

	public static List getMailsPage(int type, int page) {
		return AttachmentUtils.loadAttachments(EmailDao.getSminfoEmails(type, page));
	}

	/**
	 * Type 4 passes 1 as the second DAO argument; any other type passes 0.
	 */
	public static List getConversation(MailSummary message, int type) {
		return EmailDao.getThreadEmails(message, type == 4 ? 1 : 0, type);
	}

	public static List getMailsByAccount(String conversationId) {
		return EmailDao.getAttachments(conversationId);
	}

	public static void saveMail(MailSummary message) {
		EmailDao.saveEmail(message);
	}

	/**
	 * The filter is deleted on the server first and only then locally, so a failed request leaves
	 * the local copy in place. On 407, a successful relogin repeats the delete; a failed relogin
	 * returns without error.
	 */
	public static void deleteFilter(Recipient filter) throws ClientException {
		try {
			ProfileResponse deleteResponse = (ProfileResponse) new AccountFilterTask(filter).execute();
			deleteLocalFilter(filter);
		} catch(ClientException exception) {
			if(exception.code != 407)
				throw exception;
			else {
				if(AccountManager.reloginIfNeeded())
					deleteFilter(filter);
			}
		}
	}

	/**
	 * Each element is cast to MailSummary, so a list holding other element types throws
	 * ClassCastException after the DAO move.
	 */
	public static void moveMailsToTrash(List mails) {
		EmailDao.moveEmailsToTrash(mails);
		String[] ids = new String[mails.size()];
		for(int i=0;i<mails.size();i++) {
			MailSummary mail = (MailSummary) mails.get(i);
			ids[i] = mail.id;
		}
	}

	public static int getDraftCount() {
		return EmailDao.countUnsentSminfo();
	}

	private static void insertFolder(Recipient filter) {
		EmailDao.insertFilter(filter);
	}

	/**
	 * Moves the mails back from trash and notifies the message list handler with a resume action
	 * and the same list.
	 */
	public static void resumeMails(List emails) {
		EmailDao.moveEmailsBack(emails);
		HandlerRegistry.dispatch("MessageList", "com.qualazo.sm.pro.action.RESUME_MAIL", emails);
	}

	/**
	 * Downloads a mail that is not yet stored locally, saves it, and deletes the server copy only
	 * when the insert succeeds. If the mail is already stored, only the server copy is deleted and
	 * null is returned. A parser code of 411 and a ServerException with code 9999 also give null.
	 * Synchronized on the class, so it never runs at the same time as deleteMails or another
	 * download.
	 */
	public static synchronized MailSummary getMailById(final String id) throws TimeoutException, ServerException, ProtocolException {
		MailSummary temp = null;
		try {
			//check to make sure the email has not been downloaded
			if(!isMailExists(id)) {
				//fetch the actual email from the server
				temp = new MailSummary();
				temp.id = id;
				EmailTask task = new EmailTask(temp, false);
				ResponseParser emailResponse = null;
				emailResponse = (ResponseParser) task.execute();
				// The parser can report 411 without throwing; that case returns null before any
				// storage check.
				if(emailResponse.getErrorCode() == 411)
					return null;
				temp = emailResponse.getMessages();

                // Example: with 5000 free, a mail of size 4500 needs 5500 and is rejected, while
                // one of size 3900 needs 4900 and is stored.
                if (AppUtil.getAvailableStorage() < temp.size + 1000) {
                    throw new ProtocolException();
                }
                // save the raw email
                boolean result = insertMail(temp);
	            if (result) {
                    // Remote deletion follows only a successful local insert, so a failed insert
                    // leaves the mail on the server for a later download.
                    deleteRemoteMail(id);
                }

                return temp;
            } else {
                // Already stored: only the server copy is removed, and the method falls through to
                // return null.
                deleteRemoteMail(id);
            }
        } catch (ClientException exception) {
            // After a relogin the download is retried once; 411 (no such mail) gives null; when the
            // relogin fails this returns temp, which may be a partly filled MailSummary or null; any
            // other client error is rethrown.
            if(407 == exception.code) {
                // error 407 => relogin
                if (AccountManager.login(AccountManager.getUserAccount()))
                    return getMailById(id);
            }
            if (407 != exception.code && 411 != exception.code)
                throw exception;
            return 411 == exception.code ? null : temp;
        } catch (ServerException e) {
            // Code 9999 gives null; every other server error propagates.
            if (e.code == 9999)
                return null;
            throw e;
        }
        return null;
	}

	/**
	 * Sends a mail and records it locally. Returns true on success and false only when a 407
	 * relogin fails. Recipients are added as contacts and attachment flags are set before the
	 * external-storage check, so both happen even when sending is refused.
	 */
	public static boolean sendMail(MailSummary message) throws ClientException, ProtocolException, FileNotFoundException {
		try {
			parseRecipients(message);
			updateAttachmentFlags(message);

            // Attachments need mounted external storage; without it, FileNotFoundException is
            // thrown before any request is made.
            if(message.attachments != null && message.attachments.size() > 0 && !AppUtil.isExternalStorageMounted()) {
                Logger.debug(TAG, "Send Mail SdCard Not Available.");
                throw new FileNotFoundException();
            }

			MailTask task = new MailTask(message);
			AccountResponse response = (AccountResponse) task.execute();
			// Folder 1 is set once the server accepts the mail; markMailType later overwrites it
			// with 2 before saving.
			message.folder = 1;

			// When originalId names a stored mail, both mails are marked linked and notified.
			if(message.originalId != null && message.originalId.trim().length() > 0) {
				MailSummary relatedEmail = getMail(message.originalId);
				if(relatedEmail != null) {
					message.linked = true;
					relatedEmail.linked = true;
					message.notified = true;
					relatedEmail.notified = true;
					// A related mail in folder 2 is deleted locally by id; in any other folder,
					// its new flags are written back.
					if(relatedEmail.folder == 2) {
						List mails = new ArrayList();
						mails.add(relatedEmail.id);
						deleteMails(mails);
					} else {
						storeMailLocally(relatedEmail);
					}
				}
			}
			// Saves the sent mail under folder 2. If its size estimate does not fit in free
			// storage, ProtocolException is thrown even though the server has already accepted the
			// mail.
			markMailType(message, 2);
			HandlerRegistry.notifyMailSent(message);
			return true;
		} catch (ClientException exception) {
			Logger.debug(TAG, "RemoteServerException : " + exception.getMessage());
			Logger.debug(TAG, "RemoteServerException ErrorCode : " + exception.code);
			// On 407 the send is retried after relogin.
			if(exception.code == 407) {
				if(AccountManager.login(AccountManager.getUserAccount())) {
					return sendMail(message);
				}
				return false;
			}  else {
				Logger.error(TAG, exception.getMessage(), exception);
				throw exception;
			}
		}
	}

	public static int getSentCount() {
		return EmailDao.countSminfoEmails();
	}

	/**
	 * Fetches the mail again and overwrites only the stored body and html flag. A reply without a
	 * body changes nothing. On 407, a successful login repeats the refresh.
	 */
	public static void refreshMail(String emailId) throws TimeoutException {
		MailSummary temp = new MailSummary();
		temp.id = emailId;
		EmailTask task = new EmailTask(temp, true);
		try {
			ResponseParser response = (ResponseParser) task.execute();
			temp = response.getMessage(emailId);
			if(temp.body != null) {
				EmailDao.updateEmailBody(emailId, temp.body, temp.html);
			}

		} catch(ClientException exception){
			if(exception.code == 407) {
				if(AccountManager.login(AccountManager.getUserAccount()))
					refreshMail(emailId);
			} else {
				throw exception;
			}
		}
	}

	/**
	 * Estimates stored size as the character counts of id, account and the optional text fields,
	 * plus the body byte length, a fixed 32, and for each attachment its text fields plus 24.
	 * Returns true when that sum plus 1000 is below free storage; a null mail gives false, and a
	 * null id or account throws NullPointerException. Example: id 10, account 15, subject 20, body
	 * 400 and no attachments give 477, so at least 1478 free is needed.
	 */
	public static boolean isMailSizeWithinLimit(MailSummary email) {
		if(email == null)
			return false;
		int size = 0;
		size += email.id.toCharArray().length;
		size += email.account.toCharArray().length;
		//fixed overhead for the numeric fields
		size += 32;
		size += (email.subject != null) ? email.subject.toCharArray().length : 0;
		size += (email.from != null) ? email.from.toCharArray().length : 0;
		size += (email.to != null) ? email.to.toCharArray().length : 0;
		size += (email.cc != null) ? email.cc.toCharArray().length : 0;
		size += (email.bcc != null) ? email.bcc.toCharArray().length : 0;
		size += (email.replyTo != null) ? email.replyTo.toCharArray().length : 0;
		size += (email.body != null) ? email.body.length : 0;
		if(email.attachments != null) {
			for(EmailMessage emailAttachment : email.attachments) {
				size += (emailAttachment.fileName != null) ? emailAttachment.fileName.toCharArray().length : 0;
				size += (emailAttachment.contentType != null) ? emailAttachment.contentType.toCharArray().length : 0;
				size += (emailAttachment.localPath != null) ? emailAttachment.localPath.toCharArray().length : 0;
				size += (emailAttachment.contentId != null) ? emailAttachment.contentId.toCharArray().length : 0;
				size += (emailAttachment.uri != null) ? emailAttachment.uri.toCharArray().length : 0;
                size += 24;
            }
		}
		if(size + 1000 < AppUtil.getAvailableStorage())
			return true;
		return false;
	}

	public static int getPendingCount() {
		return EmailDao.countUnreadMarked();
	}

	public static void storeMailLocally(MailSummary message) {
		EmailDao.updateEmailFlags(message);
	}

	public static boolean isMailExists(String id) {
		return EmailDao.emailExists(id);
	}

	public static int getUnreadTotal() {
		return EmailDao.countMarkedInbox();
	}

	/**
	 * Counts stored mails that share the mail's thread id, account and folder; a null mail or
	 * thread id gives 0.
	 */
	public static int getAttachmentSize(MailSummary email) {
		if(email == null || email.threadId == null) {
		    return 0;
        }
		return EmailDao.countThreadEmails(email.threadId, email.account, email.folder);
	}

	public static List getRecentMails(String search) {
		return EmailDao.searchEmails(search);
	}

	public static String getMailAddress(String id) {
		return EmailDao.getEmailSummary(id);
	}

	/**
	 * Fetches the server's filter list. Only when it is non-empty are all local filters deleted
	 * and the received ones inserted, so an empty list leaves local filters untouched. On 407, a
	 * successful relogin repeats the sync.
	 */
	public static void syncAllFolders() throws TimeoutException {
		try {
			ResponseParser folderResponse = (ResponseParser) new EmailTask(new Recipient()).execute();
			List<Recipient> filters = folderResponse.getFilters();
			if(filters.size() > 0) {
				flushMails();
				for(int i=0;i<filters.size();i++) {
					Recipient filter = filters.get(i);
					insertFolder(filter);
				}
			}
		} catch(ClientException e) {
			if(e.code == 407) {
				if(AccountManager.reloginIfNeeded())
					syncAllFolders();
			} else {
				throw e;
			}
		}
	}

	/**
	 * Sets preview to at most 100 characters of the trimmed, HTML-stripped body with line breaks
	 * collapsed; a 300-character text keeps its first 100. The body bytes are decoded with the
	 * platform default charset, and a null or empty body leaves the preview unchanged.
	 */
	private static void generatePreview(MailSummary mail) {
		if (mail != null && mail.body != null && mail.body.length != 0) {
			String content = DateFormatter.stripHtml(new String(mail.body)).trim();
			if (content.length() > 100) {
				mail.preview = content.substring(0, 100);
			} else {
				mail.preview = content;
			}
			//collapse line breaks in the preview
			if (mail.preview != null) {
				mail.preview.replaceAll("\r\n", "\n").replaceAll("\n*\n", "\n");
				// CRLF becomes LF and each run of line breaks becomes one, so "a\r\n\r\nb" ends as
				// "a\nb".
				mail.preview = mail.preview.replaceAll("\r\n", "\n").replaceAll("\n*\n", "\n");
			}
		}
	}

	public static void flushMails() {
		EmailDao.deleteAllFilters();
	}

	private static void deleteRemoteMail(String emailId) {
		new MessageTask(emailId).execute();
	}

	private static void parseRecipients(MailSummary parsedMessage) {
		List<String> recipients = new LinkedList<String>();
		if(parsedMessage.to != null && parsedMessage.to.trim().length() > 0)
			recipients.addAll(Arrays.asList(parsedMessage.to.split("(,|;)")));
		if(parsedMessage.bcc != null && parsedMessage.bcc.length() > 0)
			recipients.addAll(Arrays.asList(parsedMessage.bcc.split("(,|;)")));
		if(parsedMessage.cc != null && parsedMessage.cc.length() > 0)
			recipients.addAll(Arrays.asList(parsedMessage.cc.split("(,|;)")));
		if(recipients.size() > 0) {
			for (String newRecipient : recipients) {
				newRecipient = newRecipient.trim();
				String recipientName;
				String recipientAddress;
				if(newRecipient.matches("(.*)<(.*)>")) {
					recipientName = newRecipient.replaceAll("(.*)<(.*)>", "$1");
					recipientAddress = newRecipient.replaceAll("(.*)<(.*)>", "$2");
				} else {
					recipientAddress = newRecipient.replaceAll("(.*)<(.*)>", "$2");
					recipientName = recipientAddress.replaceAll("(.+)@(.+)", "$1");
				}
				Contact contact = new Contact();
				contact.displayName = recipientName.trim();
				contact.address = recipientAddress.trim();
				contact.query = contact.address;
				contact.fetchTime = 0;
				EmailAccountManager.addContact(contact);
			}
		}
	}

	/**
	 * Clears the welcome id and then deletes all stored mails, so the next addWelcomeMail creates
	 * a fresh welcome mail.
	 */
	public static void clearWelcomeMailIdAndReset() {
		clearWelcomeMailId();
		EmailDao.deleteAllEmails();
	}

	/**
	 * Attachments with a non-blank local path get an empty data array and isEmbedded false; all
	 * others get null data and isEmbedded true.
	 */
	private static void updateAttachmentFlags(MailSummary message) {
		if(message.attachments != null && message.attachments.size() > 0) {
			for (EmailMessage attachment : message.attachments) {
				if(attachment.localPath != null && attachment.localPath.trim().length() != 0) {
					attachment.data = new byte[0];
					attachment.isEmbedded = false;
				} else {
					attachment.data = null;
					attachment.isEmbedded = true;
				}
			}
		}
	}

	/**
	 * Asks the server which data changed and maps each known update name, case-insensitively, to a
	 * flag in SwitchSettings; unknown names are ignored. On 407, a successful relogin repeats the
	 * request and a failed one returns null; other client errors propagate.
	 */
	public static SwitchSettings fetchCapabilities() throws ClientException {
		List updateNames = null;
		SwitchSettings updateFlags = null;
		try {
			UpdateListParser response = (UpdateListParser) new StatusTask().execute();
			updateNames = response.getUpdates();
			updateFlags = new SwitchSettings();
			for (Object updateName : updateNames) {
				String update = (String) updateName;
				if("N:message".equalsIgnoreCase(update)) {
					updateFlags.setMessageChanged(true);
				} else if("N:account".equalsIgnoreCase(update)) {
					updateFlags.setAccountChanged(true);
				} else if("N:capabilityconfig".equalsIgnoreCase(update)) {
					updateFlags.setCapabilityChanged(true);
				} else if("N:configuration".equalsIgnoreCase(update)) {
					updateFlags.setConfigChanged(true);
				} else if("N:filter".equalsIgnoreCase(update)) {
					updateFlags.setFilterChanged(true);
				}
			}

		} catch(ClientException e) {
			switch(e.code) {
			case 407:
				if(AccountManager.reloginIfNeeded()) {
					updateFlags = fetchCapabilities();
				}
				break;
			default:
				throw e;
			}
		}

		return updateFlags;
	}

	/**
	 * Queries mail ids with a time at or after local midnight, passing 50 as the second DAO
	 * argument.
	 */
	public static List getTodayMails() {
		Calendar today = Calendar.getInstance();
		today.set(today.get(Calendar.YEAR), today.get(Calendar.MONTH),
				today.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
		return EmailDao.getEmailIdsSince(today.getTimeInMillis(), 50);
	}

    /**
     * Creates a local welcome mail from string resources, at most once until the id is cleared.
     * The current time in milliseconds serves as id, time and thread id, and the content bytes use
     * the default charset.
     */
    public static void addWelcomeMail() {
        if(welcomeMailId == null){
            String from = AppUtil.getStringById(R.string.welcome_from);
            String to = AppUtil.getStringById(R.string.welcome_to);
            String subject = AppUtil.getStringById(R.string.welcome_subject);
            String content = AppUtil.getStringById(R.string.welcome_content);
            MailSummary message = new MailSummary();
            long timeInMillis = System.currentTimeMillis();
            message.id = String.valueOf(timeInMillis);
            message.time = timeInMillis;
            message.subject = subject;
            message.body = content.getBytes();
            message.from = from;
            message.to = to;
            message.mark = false;
            message.account = "SYSTEM";
            message.status = 0;
            message.html = true;
            message.hasContent = true;
            message.threadId = message.id;
            generatePreview(message);
            saveMail(message);
            welcomeMailId = message.id;
        }
    }

    public static void clearWelcomeMailId(){
        welcomeMailId = null;
    }
}
