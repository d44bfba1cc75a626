/*
 * Builds a "Locate" request. setLocateUser adds the device language as a value and the username as
 * the text of a username element.
 */
package com.qualazo.sm.pro.protocol.request;

import com.qualazo.sm.pro.database2.AppUtil;
import com.qualazo.sm.pro.model.LoginInfo;
import com.qualazo.sm.pro.xml.MxmlNode;

public class LocateRequest extends RequestBase {

	/**
	 * 构造函数
	 */
	public LocateRequest() {
		super();
		this.initRequest();
		this.setOperation("Locate");
	}
	
	/**
	 * 设置定位用户
	 * @param loginInfo 定位信息
	 */
	public void setLocateUser(LoginInfo loginInfo) {
		MxmlNode request = root.getOrCreateChild(null, "request");

		// <lang>
		request.addValue(null, "language", AppUtil
				.createDeviceInfo().language);

		// <username>
		MxmlNode username = request.createChild(null, "username");
		// Writes the username as text content, not as a value.
		username.setText(MxmlNode.TEXT, loginInfo.username);
		request.attach(MxmlNode.ELEMENT, username);
	}
}
