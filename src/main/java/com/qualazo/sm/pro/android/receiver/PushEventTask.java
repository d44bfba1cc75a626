/*
 * Handles one push notice by checking its change flags in a fixed order and refreshing each
 * flagged area from the server: new mail, accounts, capability, config, then filters. New mails
 * are fetched, looked up one by one and forwarded to whichever list views currently have a
 * registered handler. The notification helper receives each mail, with only the last one flagged.
 * Each refresh catches its own known exceptions, so one failing area does not stop the later ones,
 * and the outer catch logs anything else.
 */
package com.qualazo.sm.pro.android.receiver;

import android.os.Handler;
import android.os.Message;

import com.qualazo.sm.pro.R;
import com.qualazo.sm.pro.f.ClientException;
import com.qualazo.sm.pro.f.ProtocolException;
import com.qualazo.sm.pro.f.ServerException;
import com.qualazo.sm.pro.f.ServiceException;
import com.qualazo.sm.pro.mail.task.AccountManager;
import com.qualazo.sm.pro.mail.task.EmailAccountManager;
import com.qualazo.sm.pro.mail.task.MailManager;
import com.qualazo.sm.pro.mail.task.NotificationHelper;
import com.qualazo.sm.pro.mail.task.ProfileManager;
import com.qualazo.sm.pro.model.MailSummary;
import com.qualazo.sm.pro.model.SwitchSettings;
import com.qualazo.sm.pro.message.EmailMessage;
import com.qualazo.sm.pro.util.HandlerRegistry;
import com.qualazo.sm.pro.util.Logger;

import java.util.List;

final class PushEventTask implements Runnable {
	final PushEventReceiver receiver;
	private SwitchSettings message;

	public PushEventTask(PushEventReceiver receiver, SwitchSettings message) {
		this.receiver = receiver;
		this.message = message;
	}

	private void fetchNewMails() {
		List<String> mailIds;
		try {
			mailIds = MailManager.fetchMessages();
			Logger.info(receiver.className,
					"Receive new Email current list get " + mailIds.size()
							+ " mails");
			MailSummary mailModel;
			for (int i = 0; i < mailIds.size(); i++) {
				mailModel = MailManager
						.getMailById(mailIds.get(i));
				dispatchToViews(mailModel);
				// Only the final mail gets true: with three ids, indexes 0 and 1 pass false and
				// index 2 passes true. An empty list makes no notification call.
				if (i == mailIds.size() - 1) {
					NotificationHelper.setCurrentMail(mailModel, true);
				} else {
					NotificationHelper.setCurrentMail(mailModel, false);
				}
			}
			// Runs only after the whole loop finishes without one of the exceptions caught below.
			EmailAccountManager.refreshContacts();
		} catch (ClientException e1) {
			Logger.error(receiver.className, "RemoteServerException", e1);
		} catch (ProtocolException e1) {
			// A protocol error is treated as full storage, so the user is shown a notice as well
			// as the error being logged.
			NotificationHelper.showStorageFullNotification();
			Logger.error(receiver.className, "StorageFullException", e1);
		} catch (ServerException e1) {
			Logger.error(receiver.className, "NetWorkException", e1);
		}
	}

	private void notifyHandler(Handler handler, MailSummary mailModel) {
		if (handler != null) {
			HandlerHolder holder = new HandlerHolder(this, handler);
			// A new holder per call binds the message to this handler, and the mail goes in as a
			// one-element array of added items.
			EmailMessage message = new EmailMessage(R.string.updateing, holder);
			message.notifyAdd((Object[]) new MailSummary[] { mailModel });
		}
	}

	/**
	 * A null summary is skipped entirely. The three list views get the summary itself, while the
	 * folder view gets only a bare update message with no payload.
	 */
	private void dispatchToViews(MailSummary mailModel) {
		if (mailModel != null) {
			Handler handler = HandlerRegistry.getHandler("MessageList");
			if (handler != null) {
				notifyHandler(handler, mailModel);
			}
			handler = HandlerRegistry.getHandler("SearchActivity");
			if (handler != null) {
				notifyHandler(handler, mailModel);
			}
			handler = HandlerRegistry.getHandler("OtherMessageList");
			if (handler != null) {
				notifyHandler(handler, mailModel);
			}
			handler = HandlerRegistry.getHandler("ViewFolders");
			if (handler != null) {
				Message message = new Message();
				message.what = R.string.updateing;
				handler.sendMessage(message);
			}
		}
	}

	private void fetchEmailAccount() {
		try {
			Logger.info(receiver.className, "Fetch Email Account ");
			EmailAccountManager.refreshAccounts();
		} catch (ClientException e1) {
			Logger.error(receiver.className, "RemoteServerException", e1);
		} catch (ServerException e1) {
			Logger.error(receiver.className, "NetWorkException", e1);
		}
	}

	private void fetchCapability() {
		try {
			Logger.info(receiver.className, "Fetch Capability");
			AccountManager.refreshList();
		} catch (ClientException e1) {
			Logger.error(receiver.className, "RemoteServerException", e1);
		} catch (ServerException e1) {
			Logger.error(receiver.className, "NetWorkException", e1);
		}
	}

	private void fetchConfig() {
		try {
			Logger.info(receiver.className, "fetch Config ");
			ProfileManager.fetchProfile();
		} catch (ServerException e1) {
			Logger.error(receiver.className, "RemoteServerException", e1);
		} catch (ServiceException e1) {
			Logger.error(receiver.className, "NetWorkException", e1);
		}
	}

	private void fetchFilter() {
		try {
			Logger.info(receiver.className, "fetch Filter ");
			MailManager.syncAllFolders();
		} catch (ClientException e1) {
			Logger.error(receiver.className, "RemoteServerException", e1);
		} catch (ServerException e1) {
			Logger.error(receiver.className, "NetWorkException", e1);
		}
	}

	@Override
	public void run() {
		try {
			if (message.hasNewMail()) {
				Logger.info(receiver.className, "Receive new Email ");
				fetchNewMails();
			}
			// The flags are independent: one notice may trigger several refreshes, run in the
			// order of these checks.
			if (message.isAccountChanged()) { // accountListChanged
				Logger.info(receiver.className, "Account Cheanged ");
				fetchEmailAccount();
			}
			if (message.isCapabilityChanged()) {
				Logger.info(receiver.className, "Capability Cheanged ");
				fetchCapability();
			}
			if (message.isConfigChanged()) {
				Logger.info(receiver.className, "Config Cheanged ");
				fetchConfig();
			}
			if (message.isFilterChanged()) { // filter changed
				Logger.info(receiver.className, "Filter Cheanged ");
				fetchFilter();
			}
		} catch (Exception e) {
			// Catches unchecked failures, and checked ones the helpers do not catch, so the
			// failure is logged instead of being thrown out of run().
			Logger.error(receiver.className, "", e);
		}
	}
}
