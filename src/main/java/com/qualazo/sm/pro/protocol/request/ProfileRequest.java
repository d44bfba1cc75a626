/*
 * Builds a Profile request that reports details about the device. writeDeviceInfo appends eight
 * text elements under request, one for each DeviceInfo field, in a fixed order from platform to
 * partnerid.
 */
package com.qualazo.sm.pro.protocol.request;

import com.qualazo.sm.pro.model.DeviceInfo;
import com.qualazo.sm.pro.xml.MxmlNode;

public class ProfileRequest extends RequestBase {

	public ProfileRequest() {
		super();
		initRequest();
		setOperation("Profile");
	}

	public void writeDeviceInfo(DeviceInfo info) {
		MxmlNode request = root.getElement(null, "request");
		// Each element is created from request, given its text and then attached, and the child
		// variable is reused for the next element.
		MxmlNode child = request.createElement(null, "platform");
		child.addChild(MxmlNode.TEXT, info.platform);
		request.addChild(MxmlNode.ELEMENT, child);
		child = request.createElement(null, "osversion");
		child.addChild(MxmlNode.TEXT, info.osVersion);
		request.addChild(MxmlNode.ELEMENT, child);
		child = request.createElement(null, "client");
		// The client element carries the app version, not the OS version.
		child.addChild(MxmlNode.TEXT, info.appVersion);
		request.addChild(MxmlNode.ELEMENT, child);
		child = request.createElement(null, "device");
		child.addChild(MxmlNode.TEXT, info.deviceModel);
		request.addChild(MxmlNode.ELEMENT, child);
		child = request.createElement(null, "charset");
		child.addChild(MxmlNode.TEXT, info.charset);
		request.addChild(MxmlNode.ELEMENT, child);
		child = request.createElement(null, "screen");
		child.addChild(MxmlNode.TEXT, info.screenResolution);
		request.addChild(MxmlNode.ELEMENT, child);
		child = request.createElement(null, "language");
		child.addChild(MxmlNode.TEXT, info.language);
		request.addChild(MxmlNode.ELEMENT, child);
		child = request.createElement(null, "partnerid");
		// The partner id goes last, after language, so that the eight elements keep their order.
		child.addChild(MxmlNode.TEXT, info.partnerId);
		request.addChild(MxmlNode.ELEMENT, child);
	}

}
