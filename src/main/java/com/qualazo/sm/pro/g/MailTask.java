/*
 * Builds create requests, either for a filter or for a mail whose body and attachments become
 * numbered binary parts, and reads the reply as an AccountResponse. createMail is public and
 * static, so such a request can be built without a task.
 */
package com.qualazo.sm.pro.g;

import com.qualazo.sm.pro.model.EmailMessage;
import com.qualazo.sm.pro.model.MailSummary;
import com.qualazo.sm.pro.model.Recipient;
import com.qualazo.sm.pro.protocol.request.CreateRequest;
import com.qualazo.sm.pro.response.AccountResponse;
import com.qualazo.sm.pro.response.ApiResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * Creates a filter, or sends a mail: its body is binary part 1, then the attachments held in
 * memory, then those read from their files; attachments the server keeps (with a summary) are only
 * named.
 */
public class MailTask extends RequestTask {

	public MailTask(Recipient filter) {
		CreateRequest create = new CreateRequest();
		create.setTypeValue("Filter");
		create.addFilter(filter);
		request = create;
	}

	public MailTask(MailSummary mail) {
		request = createMail(mail);
	}

	public static CreateRequest createMail(MailSummary mail) {
		CreateRequest create = new CreateRequest();
		create.setTypeValue("Message");
		create.addEmail(mail);
		// The body always takes part 1, even when it is empty, so setBodyIndex can name it "1"
		// without checking.
		create.parts.add(mail.body != null ? mail.body : new byte[0]);
		create.setBodyIndex(mail.id, "1");
		List<Integer> fromFiles = new ArrayList<Integer>();
		List<EmailMessage> attachments = mail.attachments;
		for (int i = 0; attachments != null && i < attachments.size(); i++) {
			EmailMessage attachment = attachments.get(i);
			if (attachment.summary != null && attachment.summary.length() > 0) {
				continue;
			}
			if (attachment.data != null && attachment.data.length > 0) {
				create.parts.add(attachment.data);
				// The position is the part count after the add: the body plus two in-memory
				// attachments gives positions 2 and 3.
				create.setAttachmentPosition(mail.id, String.valueOf(i), String.valueOf(create.parts.size()));
			} else {
				fromFiles.add(i);
			}
		}
		for (int i : fromFiles) {
			EmailMessage attachment = attachments.get(i);
			create.files.add(attachment.localPath);
			// File parts are numbered after all in-memory parts. With 3 parts, the first file gets
			// 3 + 1 = 4, so files keep their fromFiles order.
			create.setAttachmentPosition(mail.id, String.valueOf(i),
					String.valueOf(create.parts.size() + create.files.size()));
		}
		return create;
	}

	@Override
	protected Object parse(ApiResponse response) {
		return new AccountResponse(response);
	}
}
