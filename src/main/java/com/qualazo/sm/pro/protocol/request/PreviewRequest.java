/*
 * Builds a Preview request: the constructor adds an empty attachment element under request, and
 * writePreview fills in its identity and summary attributes from a message.
 */
package com.qualazo.sm.pro.protocol.request;

import com.qualazo.sm.pro.model.EmailMessage;
import com.qualazo.sm.pro.xml.MxmlNode;

public class PreviewRequest extends RequestBase {

	public PreviewRequest() {
		super();
		initRequest();
		setOperation("Preview");
		MxmlNode node = root.getElement(null, "request");
		node.addChild(MxmlNode.ELEMENT, node.createElement(null, "attachment"));
	}

	public void writePreview(EmailMessage message) {
		// This relies on the attachment element that the constructor added.
		MxmlNode node = root.getElement(null, "request").getElement(null, "attachment");
		node.setAttribute(null, "identity", message.emailId);
		node.setAttribute(null, "summary", message.summary);
	}
}
