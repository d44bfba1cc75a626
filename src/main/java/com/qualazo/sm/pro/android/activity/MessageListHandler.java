/*
 * Handler for a MessageList that routes messages by their what code. An error ends the mail and
 * version checks and broadcasts that checking finished. Other codes load more mails, finish the
 * activity, pass account changes on, report that loading ended, or check the version. Messages
 * coded R.string.updateing carry a mail broadcast in their data bundle, and dispatchAction applies
 * it according to the list's folder type, so one action such as SEND_MAIL leads to different
 * updates in different folders. Codes, actions and folder types that are not listed are ignored.
 */
package com.qualazo.sm.pro.android.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.qualazo.sm.pro.R;
import com.qualazo.sm.pro.mail.task.MailManager;
import com.qualazo.sm.pro.model.MailSummary;
import com.qualazo.sm.pro.message.EmailValue;
import com.qualazo.sm.pro.util.Logger;

import java.util.ArrayList;

class MessageListHandler extends Handler {
	final MessageList messageList;

	MessageListHandler(MessageList list){
		messageList = list;
	}

	// Applies a mail broadcast to the list according to the folder being shown
	protected void dispatchAction(Message msg) {
		final Bundle bundle = msg.getData();
		bundle.getInt("shangmail.intent.extra.ADAPTER_POSITION");
		// The action string is read from the bundle key named MAIL_EXPIRE. With no action, the
		// message is dropped before any folder handling.
		String action = bundle.getString("com.qualazo.sm.pro.action.MAIL_EXPIRE");
		String emailId = bundle.getString("shangmail.intent.extra.EMAIL_ID");
		// emailVal is read only by NEW_MAIL and by SEND_MAIL in folder types 1 and 3. emailId is
		// read only by SEND_MAIL_FAILED in type 1 and SEND_MAIL in type 2. The other branches use
		// the EMAIL_INSTANCE_ARRAY or the IDS list.
		EmailValue emailVal = bundle
				.getParcelable("shangmail.intent.extra.EMAIL_INSTANCE");
		if (action == null) {
			return;
		}
		switch (messageList.folderType) {
		// Folder types 0, 8 and 9 share one set of branches. Only this group reacts to
		// RESUME_MAIL, account updates and FINISH_THREAD, and FINISH_THREAD closes the screen only
		// for type 9.
		case 0:
		case 8:
		case 9:
			// DELETE_MAIL is handled the same way in each listed folder type: the parcelled
			// EmailValue array is converted to mails, which are removed from the list.
			if (action.equals("com.qualazo.sm.pro.action.DELETE_MAIL")) {
				EmailValue[] emailvs = (EmailValue[]) bundle
						.getParcelableArray("shangmail.intent.extra.EMAIL_INSTANCE_ARRAY");
				messageList.removeMailsAndRefresh(messageList.convertToMails(emailvs));
			} else if (action.equals("com.qualazo.sm.pro.action.NEW_MAIL")) {
				messageList.onMailUpdated((MailSummary) emailVal.getValue());
			} else if (action.equals("com.qualazo.sm.pro.action.CHANGE_MAIL")) {
				EmailValue[] emailvs = (EmailValue[]) bundle
						.getParcelableArray("shangmail.intent.extra.EMAIL_INSTANCE_ARRAY");
				messageList.updateMails(messageList.convertToMails(emailvs));
			} else if (action.equals("com.qualazo.sm.pro.action.RESUME_MAIL")) {
				EmailValue[] emailvs = (EmailValue[]) bundle
						.getParcelableArray("shangmail.intent.extra.EMAIL_INSTANCE_ARRAY");
				// RESUME_MAIL passes the converted mails to notifyMailsRemoved, not to
				// updateMails.
				messageList.notifyMailsRemoved(messageList.convertToMails(emailvs));
			} else if (action.equals("com.qualazo.sm.pro.action.DELETE_EXPIRE_MAIL")) {
				// DELETE_EXPIRE_MAIL carries plain id strings under the IDS key instead of
				// EmailValue objects. Folder types 1 and 3 ignore it.
				ArrayList<String> ids = bundle
						.getStringArrayList("IDS");
				messageList.deleteExpiredEmails(ids);
			}else if(action.equals("com.qualazo.sm.pro.action.EMAIL_ACCOUNT_UPDATE")){
				Logger.info(messageList.logTag, "Email Account Changed..");
				messageList.refreshAccountTabs();

			} else if (action.equals("com.qualazo.sm.pro.action.FINISH_THREAD")) {
				Logger.info(messageList.logTag, "Finish Thread");
				if (messageList.folderType == 9) {
					messageList.finish();
				}
			}
			break;
		case 1:
			if (action.equals("com.qualazo.sm.pro.action.DELETE_MAIL")) {
				EmailValue[] emailvs = (EmailValue[]) bundle
						.getParcelableArray("shangmail.intent.extra.EMAIL_INSTANCE_ARRAY");
				messageList.removeMailsAndRefresh(messageList.convertToMails(emailvs));
			} else if (action.equals("com.qualazo.sm.pro.action.SEND_MAIL")) {
				// In folder type 1, a sent mail is passed on only by the id taken from the
				// broadcast's EmailValue. A failed send instead re-reads the mail by emailId and
				// updates it in place.
				messageList.onMailSent(((MailSummary) emailVal.getValue()).id);
			} else if (action.equals("com.qualazo.sm.pro.action.SEND_MAIL_FAILED")) {
				MailSummary mailSummary = MailManager.getMail(emailId);
				messageList.updateMails(new MailSummary[] { mailSummary });
			}
			break;
		case 2:
			if (action.equals("com.qualazo.sm.pro.action.DELETE_MAIL")) {
				EmailValue[] emailvs = (EmailValue[]) bundle
						.getParcelableArray("shangmail.intent.extra.EMAIL_INSTANCE_ARRAY");
				messageList.removeMailsAndRefresh(messageList.convertToMails(emailvs));
			} else if (action.equals("com.qualazo.sm.pro.action.SEND_MAIL")) {
				// Folder type 2 looks up the sent mail by emailId and passes the whole summary to
				// onSentMail.
				MailSummary mail = MailManager.getMail(emailId);
				messageList.onSentMail(mail);
			} else if (action.equals("com.qualazo.sm.pro.action.DELETE_EXPIRE_MAIL")) {
				ArrayList<String> ids = bundle
						.getStringArrayList("IDS");
				messageList.deleteExpiredEmails(ids);
			}
			break;
		case 3:
			if (action.equals("com.qualazo.sm.pro.action.DELETE_MAIL")) {
				EmailValue[] emailvs = (EmailValue[]) bundle
						.getParcelableArray("shangmail.intent.extra.EMAIL_INSTANCE_ARRAY");
				messageList.removeMailsAndRefresh(messageList.convertToMails(emailvs));
			} else if (action.equals("com.qualazo.sm.pro.action.SEND_MAIL")) {
				// Folder type 3 treats SEND_MAIL as the removal of the single mail carried by
				// emailVal.
				messageList
						.removeMailsAndRefresh(new MailSummary[] { (MailSummary) emailVal
								.getValue() });
			}else if(action.equals("com.qualazo.sm.pro.action.CHANGE_MAIL")){
				EmailValue[] emailvs = (EmailValue[]) bundle
						.getParcelableArray("shangmail.intent.extra.EMAIL_INSTANCE_ARRAY");
				messageList.updateMails(messageList.convertToMails(emailvs));
			}
			break;
		case 4:
			if (action.equals("com.qualazo.sm.pro.action.DELETE_MAIL")) {
				EmailValue[] emailvs = (EmailValue[]) bundle
						.getParcelableArray("shangmail.intent.extra.EMAIL_INSTANCE_ARRAY");
				messageList.removeMailsAndRefresh(messageList.convertToMails(emailvs));
			} else if (action.equals("com.qualazo.sm.pro.action.DELETE_EXPIRE_MAIL")) {
				ArrayList<String> ids = bundle
						.getStringArrayList("IDS");
				messageList.deleteExpiredEmails(ids);
			}
			break;
		case 5:
			if (action.equals("com.qualazo.sm.pro.action.DELETE_MAIL")) {
				EmailValue[] emailvs = (EmailValue[]) bundle
						.getParcelableArray("shangmail.intent.extra.EMAIL_INSTANCE_ARRAY");
				messageList.removeMailsAndRefresh(messageList.convertToMails(emailvs));
			} else if (action.equals("com.qualazo.sm.pro.action.SEND_MAIL")) {
				// Folder type 5 does not read the sent mail. It only refreshes the list, and only
				// once an adapter exists.
				if(messageList.mailAdapter !=null){
					messageList.refreshList();
				}
			} else if (action.equals("com.qualazo.sm.pro.action.CHANGE_MAIL")) {
				EmailValue[] emailvs = (EmailValue[]) bundle
						.getParcelableArray("shangmail.intent.extra.EMAIL_INSTANCE_ARRAY");
				messageList.updateMails(messageList.convertToMails(emailvs));
			} else if (action.equals("com.qualazo.sm.pro.action.DELETE_EXPIRE_MAIL")) {
				ArrayList<String> ids = bundle
						.getStringArrayList("IDS");
				messageList.deleteExpiredEmails(ids);
			}
			break;
		case 6:
			if (action.equals("com.qualazo.sm.pro.action.DELETE_MAIL")) {
				EmailValue[] emailvs = (EmailValue[]) bundle
						.getParcelableArray("shangmail.intent.extra.EMAIL_INSTANCE_ARRAY");
				messageList.removeMailsAndRefresh(messageList.convertToMails(emailvs));
			} else if (action.equals("com.qualazo.sm.pro.action.NEW_MAIL")) {
				// Folder type 6 handles NEW_MAIL the same way as folder types 0, 8 and 9.
				messageList.onMailUpdated((MailSummary) emailVal.getValue());
			} else if (action.equals("com.qualazo.sm.pro.action.DELETE_EXPIRE_MAIL")) {
				ArrayList<String> ids = bundle
						.getStringArrayList("IDS");
				messageList.deleteExpiredEmails(ids);
			} else if (action.equals("com.qualazo.sm.pro.action.CHANGE_MAIL")) {
				EmailValue[] emailvs = (EmailValue[]) bundle
						.getParcelableArray("shangmail.intent.extra.EMAIL_INSTANCE_ARRAY");
				messageList.updateMails(messageList.convertToMails(emailvs));
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case R.string.error:
			// The flags are static, so an error ends the mail and version checks for every
			// MessageList at once, before the finished broadcast goes out.
			MessageList.checkingMail = false;
			MessageList.checkingVersion = false;
			messageList.sendBroadcastAction("com.qualazo.sm.pro.action.CHECK_EMAIL_FINISHED");
			break;
		// This literal code is matched as it stands and loads the next mails into the list.
		case -258995583:
			messageList.loadMoreMails();
			break;
		case R.string.handler_message_type_system_shut_down:
			Logger.info(messageList.logTag,"============ShangMail shutDown==============");
			messageList.finish();
			break;
		case R.string.handler_message_type_email_account_change:
			messageList.handleAccountBroadcast(msg);
			break;
		// R.string ids are reused as what codes. This one marks a bundle that holds a mail
		// broadcast.
		case R.string.updateing:
			dispatchAction(msg);
			break;
		case R.string.handler_message_type_load_mail_finished:
			messageList.onMailsLoaded();
			break;
		case R.string.version_upgrade:
			messageList.checkVersion(false);
			break;
		default:
			break;
		}
		// The base handleMessage still runs after every case, including those that finished the
		// activity.
		super.handleMessage(msg);
	}
}
