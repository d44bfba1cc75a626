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
		initRequest();
		setOperation("Register");
	}
	
	/**
	 * Username, password, platform, partner and imei are always written; the anon pair only when
	 * both are usable.
	 */
	public void writeRegistration(LoginInfo regInfo, String anonName,
			String anonPass) {
		MxmlNode node = root.getElement(null, "request");
		node.setAttribute(null, "language", AppUtil.createDeviceInfo().language);
		MxmlNode node2 = node.createElement(null, "username");
		node2.addChild(MxmlNode.TEXT, regInfo.username);
		node.addChild(MxmlNode.ELEMENT, node2);
		node2 = node.createElement(null, "password");
		node2.addChild(MxmlNode.TEXT, regInfo.password);
		node.addChild(MxmlNode.ELEMENT, node2);
		node2 = node.createElement(null, "platform");
		node2.addChild(MxmlNode.TEXT, "Android");
		node.addChild(MxmlNode.ELEMENT, node2);
		node2 = node.createElement(null, "partner");
		node2.addChild(MxmlNode.TEXT, AppUtil.createDeviceInfo().partnerId);
		node.addChild(MxmlNode.ELEMENT, node2);
		node2 = node.createElement(null, "imei");
		node2.addChild(MxmlNode.TEXT, AppUtil.getDeviceId());
		node.addChild(MxmlNode.ELEMENT, node2);

		/*
		 * 检测是否填写了代收账户信息
		 */
		boolean bAddAnon = anonName != null && anonName.trim().length() > 0
				&& anonPass != null && anonPass.trim().length() > 0;

		if (bAddAnon) {
			// 代收邮箱地址
			node2 = node.createElement(null, "anonname");
			node2.addChild(MxmlNode.TEXT, anonName);
			node.addChild(MxmlNode.ELEMENT, node2);
			// 代收邮箱密码
			node2 = node.createElement(null, "anonpassword");
			node2.addChild(MxmlNode.TEXT, anonPass);
			node.addChild(MxmlNode.ELEMENT, node2);
		}
	}

}
