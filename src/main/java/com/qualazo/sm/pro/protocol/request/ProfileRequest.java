package com.qualazo.sm.pro.protocol.request;

import com.qualazo.sm.pro.model.DeviceInfo;
import com.qualazo.sm.pro.xml.MxmlNode;

public class ProfileRequest extends RequestBase {

	public ProfileRequest() {
		super();
		initRequest();
		setOperation("Profile");
	}

	/**
	 * Appends one text element per field in a fixed order; calling it twice appends a second full
	 * set.
	 */
	public void writeDeviceInfo(DeviceInfo info) {
		MxmlNode node = root.getElement(null, "request");
		// 4: text child, 2: element child
		MxmlNode node2 = node.createElement(null, "platform");
		node2.addChild(MxmlNode.TEXT, info.platform);
		node.addChild(MxmlNode.ELEMENT, node2);
		node2 = node.createElement(null, "osversion");
		node2.addChild(MxmlNode.TEXT, info.osVersion);
		node.addChild(MxmlNode.ELEMENT, node2);
		node2 = node.createElement(null, "client");
		node2.addChild(MxmlNode.TEXT, info.appVersion);
		node.addChild(MxmlNode.ELEMENT, node2);
		node2 = node.createElement(null, "device");
		node2.addChild(MxmlNode.TEXT, info.deviceModel);
		node.addChild(MxmlNode.ELEMENT, node2);
		node2 = node.createElement(null, "charset");
		node2.addChild(MxmlNode.TEXT, info.charset);
		node.addChild(MxmlNode.ELEMENT, node2);
		node2 = node.createElement(null, "screen");
		node2.addChild(MxmlNode.TEXT, info.screenResolution);
		node.addChild(MxmlNode.ELEMENT, node2);
		node2 = node.createElement(null, "language");
		node2.addChild(MxmlNode.TEXT, info.language);
		node.addChild(MxmlNode.ELEMENT, node2);
		node2 = node.createElement(null, "partnerid");
		node2.addChild(MxmlNode.TEXT, info.partnerId);
		node.addChild(MxmlNode.ELEMENT, node2);
	}

}
