/*
 * Reads the account element of a response into a new MailAccount. The copying constructor shares
 * another response's root, so a generic ApiResponse can be parsed here. writeRawFile then reads
 * each attribute by name.
 */
package com.qualazo.sm.pro.response;

import com.qualazo.sm.pro.model.MailAccount;
import com.qualazo.sm.pro.xml.MxmlNode;

public class AccountResponse extends ApiResponse {

	public AccountResponse() {

	}

	public AccountResponse(ApiResponse resp) {
		super();
		this.root = resp.root;
	}

	public MailAccount writeRawFile() {
		MxmlNode rootNode = root.getElement(null, "response");
		MxmlNode accountNode = rootNode.getElement(null, "account");
		MailAccount account = new MailAccount();
		account.id = accountNode.getAttributeValue(null, "identity");
		// Integer.valueOf throws NumberFormatException when type, rport, rssl, sport, sssl,
		// default or status is null or not a decimal integer.
		account.type = Integer.valueOf(accountNode.getAttributeValue(null, "type"));
		account.name = accountNode.getAttributeValue(null, "name");
		account.displayName = accountNode.getAttributeValue(null, "displayname");
		account.address = accountNode.getAttributeValue(null, "address");
		account.login = accountNode.getAttributeValue(null, "login");
		account.password = accountNode.getAttributeValue(null, "password");
		account.receiveServer = accountNode.getAttributeValue(null, "receive");
		account.receivePort = Integer.valueOf(accountNode.getAttributeValue(null, "rport"));
		// Flags are true only for the value 1; for example, both 0 and 2 give false.
		account.receiveSsl = Integer.valueOf(accountNode.getAttributeValue(null, "rssl")) == 1;
		account.sendServer = accountNode.getAttributeValue(null, "send");
		account.sendPort = Integer.valueOf(accountNode.getAttributeValue(null, "sport"));
		account.sendSsl = Integer.valueOf(accountNode.getAttributeValue(null, "sssl")) == 1;
		account.isDefault = Integer.valueOf(accountNode.getAttributeValue(null, "default")) == 1;
		// status and mailboxid are read, but mailboxtype is not, so mailboxType keeps whatever
		// value a new MailAccount gives it.
		account.status = Integer.valueOf(accountNode.getAttributeValue(null, "status"));
		account.mailboxId = accountNode.getAttributeValue(null, "mailboxid");
		return account;
	}
}
