package com.qualazo.sm.pro.protocol.request;

import com.qualazo.sm.pro.model.FileItem;
import com.qualazo.sm.pro.model.HudeeConfig;
import com.qualazo.sm.pro.model.MailAccount;
import com.qualazo.sm.pro.xml.MxmlNode;
import java.util.List;

/**
 * Update request; the constructor adds the "type" element that every writer method appends under.
 */
public class UpdateRequest extends RequestBase {

	public UpdateRequest() {
		super();
		initRequest();
		setOperation("Update");
		MxmlNode node = root.getElement(null, "request");
		node.addChild(MxmlNode.ELEMENT, root.createElement(null, "type"));
	}

	/**
	 * Booleans are sent as 1 or 0, except allday, whose mapping is inverted.
	 */
	public void writeSettings(HudeeConfig settings) {
		MxmlNode node = root.getElement(null, "request");
		MxmlNode node2 = node.getElement(null, "type");
		MxmlNode node3 = node2.createElement(null, "configuration");
		MxmlNode node4 = node3.createElement(null, "signature");

		// allday is 0 when settings.workTimeOnly is true and 1 when false, the reverse of html,
		// autoreply and the other flags.
		int value = settings.workTimeOnly ? 0 : 1;
		node3.setAttribute(null, "allday", String.valueOf(value));

		node3.setAttribute(null, "starttime", String.valueOf(settings.workingStartTime));
		node3.setAttribute(null, "endtime", String.valueOf(settings.workingEndTime));
		node3.setAttribute(null, "weekday", String.valueOf(settings.workingDays));
		node3.setAttribute(null, "download", String.valueOf(settings.downloadMode));

		value = settings.htmlMails ? 1 : 0;
		node3.setAttribute(null, "html", String.valueOf(value));

		node3.setAttribute(null, "filtertype", String.valueOf(settings.filterType));

		value = settings.autoReply ? 1 : 0;
		node3.setAttribute(null, "autoreply", String.valueOf(value));

		value = settings.useSignature ? 1 : 0;
		node3.setAttribute(null, "usesignature", String.valueOf(value));

		value = settings.selfBcc ? 1 : 0;
		node3.setAttribute(null, "selfbcc", String.valueOf(value));

		node3.setAttribute(null, "cleantime", String.valueOf(settings.keepMails));

		// A null signature is sent as an empty text child so the signature element is always
		// present.
		String signature = settings.signature != null ? settings.signature : "";
		node4.addChild(MxmlNode.TEXT, signature);
		node3.addChild(MxmlNode.ELEMENT, node4);
		node2.addChild(MxmlNode.ELEMENT, node3);
	}

	/**
	 * A default account carries only identity and default="1"; every other field is sent only for
	 * non-default accounts.
	 */
	public void writeAccount(MailAccount account) {
		MxmlNode node = root.getElement(null, "request");
		MxmlNode node2 = node.getElement(null, "type");
		MxmlNode node3 = node2.createElement(null, "account");

		node3.setAttribute(null, "identity", account.id);

		if (account.isDefault) {
			// Inside this branch isDefault is true, so the value written is always 1.
			node3.setAttribute(null, "default", String.valueOf(account.isDefault ? 1 : 0));
		} else {
			node3.setAttribute(null, "type", String.valueOf(account.type));
			node3.setAttribute(null, "name", account.name);
			node3.setAttribute(null, "displayname", account.displayName);
			node3.setAttribute(null, "login", account.login);

			// A blank or null password is left out rather than sent, so the stored password is not
			// overwritten with an empty value.
			if (account.password != null && account.password.trim().length() > 0) {
				node3.setAttribute(null, "password", account.password);
			}

			node3.setAttribute(null, "address", account.address);
			node3.setAttribute(null, "receive", account.receiveServer);
			node3.setAttribute(null, "rport", String.valueOf(account.receivePort));
			node3.setAttribute(null, "rssl", String.valueOf(account.receiveSsl ? 1 : 0));
			node3.setAttribute(null, "send", account.sendServer);
			node3.setAttribute(null, "sport", String.valueOf(account.sendPort));
			node3.setAttribute(null, "sssl", String.valueOf(account.sendSsl ? 1 : 0));
			node3.setAttribute(null, "mailboxid", account.mailboxId);
			node3.setAttribute(null, "mailboxtype", String.valueOf(account.mailboxType));
		}

		node2.addChild(MxmlNode.ELEMENT, node3);
	}

	/**
	 * Adds a "password" element under "type" whose value attribute is the given string.
	 */
	public void writePassword(String password) {
		MxmlNode node = root.getElement(null, "request");
		MxmlNode node2 = node.getElement(null, "type");
		MxmlNode node3 = node2.createElement(null, "password");

		node3.setAttribute(null, "value", password);
		node2.addChild(MxmlNode.ELEMENT, node3);
	}

	/**
	 * One "channel" element per item, in list order; an empty list adds nothing.
	 */
	public void writeChannels(List<FileItem> channels) {
		MxmlNode node = root.getElement(null, "request");
		MxmlNode node2 = node.getElement(null, "type");

		for (FileItem channel : channels) {
			MxmlNode node3 = node2.createElement(null, "channel");
			node3.setAttribute(null, "identity", channel.identity);

			int value = channel.subscribed ? 1 : 0;
			node3.setAttribute(null, "subscribed", String.valueOf(value));
			node2.addChild(MxmlNode.ELEMENT, node3);
		}

	}

	public void writeTypeValue(String value) {
		MxmlNode node = root.getElement(null, "request").getElement(null, "type");
		node.setAttribute(null, "value", value);
	}

}
