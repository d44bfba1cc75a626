/*
 * Builds an Update request whose payload hangs off a single type element that the constructor adds
 * under request. Each write method looks up request and then type and appends its own children
 * there: a configuration element holding a signature, an account element, a password element, or
 * one channel element per item. writeTypeValue instead sets a value attribute on type itself.
 * Every writer depends on type existing, so the constructor's setup must come first.
 */
package com.qualazo.sm.pro.protocol.request;

import com.qualazo.sm.pro.model.FileItem;
import com.qualazo.sm.pro.model.HudeeConfig;
import com.qualazo.sm.pro.model.MailAccount;
import com.qualazo.sm.pro.xml.MxmlNode;
import java.util.List;

public class UpdateRequest extends RequestBase {

	public UpdateRequest() {
		super();
		initRequest();
		setOperation("Update");
		MxmlNode node = root.getElement(null, "request");
		// The type element is created from root rather than from the request node, unlike the
		// children that the writers add later.
		node.addChild(MxmlNode.ELEMENT, root.createElement(null, "type"));
	}

	public void writeSettings(HudeeConfig settings) {
		MxmlNode request = root.getElement(null, "request");
		MxmlNode type = request.getElement(null, "type");
		// configuration and signature are only built here; signature is attached to configuration,
		// and configuration to type, at the end of the method.
		MxmlNode configuration = type.createElement(null, "configuration");
		MxmlNode signatureNode = configuration.createElement(null, "signature");

		// allday is 0 when settings.workTimeOnly is true and 1 when false, the reverse of html,
		// autoreply and the other flags.
		int value = settings.workTimeOnly ? 0 : 1;
		configuration.setAttribute(null, "allday", String.valueOf(value));

		// Times, weekdays, download mode, filter type and keep days are written as decimal strings
		// without any range checks.
		configuration.setAttribute(null, "starttime", String.valueOf(settings.workingStartTime));
		configuration.setAttribute(null, "endtime", String.valueOf(settings.workingEndTime));
		configuration.setAttribute(null, "weekday", String.valueOf(settings.workingDays));
		configuration.setAttribute(null, "download", String.valueOf(settings.downloadMode));

		value = settings.htmlMails ? 1 : 0;
		configuration.setAttribute(null, "html", String.valueOf(value));

		configuration.setAttribute(null, "filtertype", String.valueOf(settings.filterType));

		value = settings.autoReply ? 1 : 0;
		configuration.setAttribute(null, "autoreply", String.valueOf(value));

		value = settings.useSignature ? 1 : 0;
		configuration.setAttribute(null, "usesignature", String.valueOf(value));

		value = settings.selfBcc ? 1 : 0;
		configuration.setAttribute(null, "selfbcc", String.valueOf(value));

		configuration.setAttribute(null, "cleantime", String.valueOf(settings.keepMails));

		// A null signature becomes empty text, so the signature element is always present.
		String signature = settings.signature != null ? settings.signature : "";
		signatureNode.addChild(MxmlNode.TEXT, signature);
		configuration.addChild(MxmlNode.ELEMENT, signatureNode);
		type.addChild(MxmlNode.ELEMENT, configuration);
	}

	public void writeAccount(MailAccount account) {
		MxmlNode request = root.getElement(null, "request");
		MxmlNode type = request.getElement(null, "type");
		MxmlNode accountNode = type.createElement(null, "account");

		accountNode.setAttribute(null, "identity", account.id);

		// A default account is sent with only identity and default, and default is then always 1.
		// Other accounts get the full login, server, port and SSL details.
		if (account.isDefault) {
			accountNode.setAttribute(null, "default", String.valueOf(account.isDefault ? 1 : 0));
		} else {
			accountNode.setAttribute(null, "type", String.valueOf(account.type));
			accountNode.setAttribute(null, "name", account.name);
			accountNode.setAttribute(null, "displayname", account.displayName);
			accountNode.setAttribute(null, "login", account.login);

			// The password attribute is left out when it is null or only whitespace; for example,
			// "  " trims to length 0.
			if (account.password != null && account.password.trim().length() > 0) {
				accountNode.setAttribute(null, "password", account.password);
			}

			accountNode.setAttribute(null, "address", account.address);
			accountNode.setAttribute(null, "receive", account.receiveServer);
			accountNode.setAttribute(null, "rport", String.valueOf(account.receivePort));
			// SSL flags go out as 1 for true and 0 for false.
			accountNode.setAttribute(null, "rssl", String.valueOf(account.receiveSsl ? 1 : 0));
			accountNode.setAttribute(null, "send", account.sendServer);
			accountNode.setAttribute(null, "sport", String.valueOf(account.sendPort));
			accountNode.setAttribute(null, "sssl", String.valueOf(account.sendSsl ? 1 : 0));
			accountNode.setAttribute(null, "mailboxid", account.mailboxId);
			accountNode.setAttribute(null, "mailboxtype", String.valueOf(account.mailboxType));
		}

		type.addChild(MxmlNode.ELEMENT, accountNode);
	}

	public void writePassword(String password) {
		MxmlNode request = root.getElement(null, "request");
		MxmlNode type = request.getElement(null, "type");
		MxmlNode passwordNode = type.createElement(null, "password");

		passwordNode.setAttribute(null, "value", password);
		type.addChild(MxmlNode.ELEMENT, passwordNode);
	}

	public void writeChannels(List<FileItem> channels) {
		MxmlNode request = root.getElement(null, "request");
		MxmlNode type = request.getElement(null, "type");

		// Each channel adds its own element, so an empty list adds nothing, while a null list
		// throws NullPointerException from the for-each loop.
		for (FileItem channel : channels) {
			MxmlNode channelNode = type.createElement(null, "channel");
			channelNode.setAttribute(null, "identity", channel.identity);

			// Subscribed is sent as 1 or 0.
			int value = channel.subscribed ? 1 : 0;
			channelNode.setAttribute(null, "subscribed", String.valueOf(value));
			type.addChild(MxmlNode.ELEMENT, channelNode);
		}

	}

	public void writeTypeValue(String value) {
		// This sets an attribute on type itself rather than appending a child to it.
		MxmlNode node = root.getElement(null, "request").getElement(null, "type");
		node.setAttribute(null, "value", value);
	}

}
