package com.qualazo.sm.pro.g;

import com.qualazo.sm.pro.mail.task.ProfileManager;
import com.qualazo.sm.pro.model.Contact;
import com.qualazo.sm.pro.model.EmailMessage;
import com.qualazo.sm.pro.model.FileItem;
import com.qualazo.sm.pro.model.HudeeConfig;
import com.qualazo.sm.pro.model.MailAccount;
import com.qualazo.sm.pro.model.MailSummary;
import com.qualazo.sm.pro.model.Recipient;
import com.qualazo.sm.pro.protocol.request.FetchRequest;
import com.qualazo.sm.pro.protocol.request.ListRequest;
import com.qualazo.sm.pro.response.ApiResponse;
import com.qualazo.sm.pro.response.ResponseParser;

/**
 * Reads from the server: a mail (whole, or its body only) or an attachment (Fetch), or the list
 * of filters, accounts, recent recipients, channels or the configuration (List).
 */
public class EmailTask extends RequestTask {

	public EmailTask(MailSummary mail, boolean bodyOnly) {
		FetchRequest fetch = new FetchRequest();
		fetch.addType("Message");
		fetch.addIdentity(mail.id);
		if (bodyOnly) {
			// as HTML or as text, as the user's settings ask
			fetch.addPart(mail.id, "body", null, 0L, 0L, ProfileManager.getProfile().htmlMails);
		}
		request = fetch;
	}

	public EmailTask(EmailMessage attachment) {
		FetchRequest fetch = new FetchRequest();
		fetch.addType("Message");
		fetch.addIdentity(attachment.emailId);
		fetch.addPart(attachment.emailId, "attachment", String.valueOf(attachment.number), 0L, 0L, false);
		request = fetch;
	}

	public EmailTask(Recipient filter) {
		request = list("Filter");
	}

	public EmailTask(MailAccount account) {
		request = list("Account");
	}

	public EmailTask(Contact latest) {
		request = list("Contact");
	}

	public EmailTask(FileItem channel) {
		request = list("Channel");
	}

	public EmailTask(HudeeConfig config) {
		request = list("Configuration");
	}

	static ListRequest list(String type) {
		ListRequest list = new ListRequest();
		list.setTypeValue(type);
		return list;
	}

	@Override
	protected Object parse(ApiResponse response) {
		return new ResponseParser(response);
	}
}
