/*
 * Builds the XML body of a "Register" request: the constructor sets the operation, and
 * writeRegistration then fills the request element with login data, device details and, when
 * given, the mailbox the server should collect from.
 */
package com.qualazo.sm.pro.protocol.request;

import com.qualazo.sm.pro.database2.AppUtil;
import com.qualazo.sm.pro.model.LoginInfo;
import com.qualazo.sm.pro.xml.MxmlNode;

/**
 * Registration request; language and partner come from a freshly built device info on each access.
 */
public class UserRegisterRequest extends RequestBase {
	
	public UserRegisterRequest() {
		super();
		// initRequest runs before setOperation, so the base request exists when the operation name
		// is set on it.
		initRequest();
		setOperation("Register");
	}
	
	/**
	 * Username, password, platform, partner and imei are always written; the anon pair only when
	 * both are usable.
	 */
	public void writeRegistration(LoginInfo regInfo, String anonName,
			String anonPass) {
		MxmlNode request = root.getElement(null, "request");
		// createDeviceInfo is called anew here and again for the partner, so the language and the
		// partner come from two separate device-info builds.
		request.setAttribute(null, "language", AppUtil.createDeviceInfo().language);
		MxmlNode child = request.createElement(null, "username");
		child.addChild(MxmlNode.TEXT, regInfo.username);
		request.addChild(MxmlNode.ELEMENT, child);
		child = request.createElement(null, "password");
		child.addChild(MxmlNode.TEXT, regInfo.password);
		request.addChild(MxmlNode.ELEMENT, child);
		child = request.createElement(null, "platform");
		child.addChild(MxmlNode.TEXT, "Android");
		request.addChild(MxmlNode.ELEMENT, child);
		child = request.createElement(null, "partner");
		child.addChild(MxmlNode.TEXT, AppUtil.createDeviceInfo().partnerId);
		request.addChild(MxmlNode.ELEMENT, child);
		child = request.createElement(null, "imei");
		// The imei element carries whatever AppUtil.getDeviceId returns, with no check of its own.
		child.addChild(MxmlNode.TEXT, AppUtil.getDeviceId());
		request.addChild(MxmlNode.ELEMENT, child);

		/*
		 * 检测是否填写了代收账户信息
		 */
		boolean bAddAnon = anonName != null && anonName.trim().length() > 0
				&& anonPass != null && anonPass.trim().length() > 0;

		if (bAddAnon) {
			// 代收邮箱地址
			child = request.createElement(null, "anonname");
			child.addChild(MxmlNode.TEXT, anonName);
			request.addChild(MxmlNode.ELEMENT, child);
			// 代收邮箱密码
			child = request.createElement(null, "anonpassword");
			child.addChild(MxmlNode.TEXT, anonPass);
			request.addChild(MxmlNode.ELEMENT, child);
		}
	}

}
