package com.qualazo.sm.pro.protocol.request;

import com.qualazo.sm.pro.xml.MxmlNode;

/**
 * Call writeType before setIdentity, which looks up the "data" element that writeType creates.
 */
public class SyncedRequest extends RequestBase {

	public SyncedRequest() {
		super();
		initRequest();
		setOperation("Synced");
	}

	/**
	 * Sets the "identity" attribute on "data".
	 */
	public void setIdentity(String deviceId) {
		MxmlNode node = root.getElement(null, "request").getElement(null, "data");
		node.setAttribute(null, "identity", deviceId);
	}

	/**
	 * Each call appends another "data" element; setIdentity only ever finds one of them.
	 */
	public void writeType(String syncType) {
		MxmlNode request = root.getElement(null, "request");
		MxmlNode data = request.createElement(null, "data");
		data.setAttribute(null, "type", syncType);
		request.addChild(MxmlNode.ELEMENT, data);
	}
}
