/*
 * Builds a "Login" request. setLoginCredentials adds the device language and the Hudee client id
 * as values. It then appends child elements with text for username, password, mode, live, a fixed
 * "Android" platform, the partner id and the device id. The children appear in the order they are
 * attached.
 */
package com.qualazo.sm.pro.protocol.request;

import com.qualazo.sm.pro.database2.AppUtil;
import com.qualazo.sm.pro.mail.task.HudeeManager;
import com.qualazo.sm.pro.model.LoginInfo;
import com.qualazo.sm.pro.xml.MxmlNode;

public class LoginRequest extends RequestBase {

	/**
	 * 构造函数
	 */
	public LoginRequest() {
		super();
		this.initRequest();
		this.setOperation("Login");
	}

	/**
	 * 设置登陆用户
	 *
	 * @param loginInfo
	 *            登陆信息
	 */
	public void setLoginCredentials(LoginInfo loginInfo) {
		MxmlNode request = root.getOrCreateChild(null, "request");

		// <lang>
		request.addValue(null, "language", AppUtil.createDeviceInfo().language);

		String hudeeClientID = HudeeManager.getClientId();
		// A missing client id is sent as an empty string, so the huDeeClientID value is still
		// present.
		if (hudeeClientID == null) {
			hudeeClientID = "";
		}
		// <huDeeClientID>
		request.addValue(null, "huDeeClientID", hudeeClientID);

		// <username>
		MxmlNode username = request.createChild(null, "username");
		username.setText(MxmlNode.TEXT, loginInfo.username);
		request.attach(MxmlNode.ELEMENT, username);

		// <password>
		MxmlNode password = request.createChild(null, "password");
		password.setText(MxmlNode.TEXT, loginInfo.password);
		request.attach(MxmlNode.ELEMENT, password);

		// <mxml><request><mode>
		MxmlNode mode = request.createChild(null, "mode");
		mode.setText(MxmlNode.TEXT, loginInfo.mode);
		request.attach(MxmlNode.ELEMENT, mode);

		// <live>
		MxmlNode live = request.createChild(null, "live");
		live.setText(MxmlNode.TEXT, loginInfo.live);
		request.attach(MxmlNode.ELEMENT, live);

		// <platform>
		MxmlNode platform = request.createChild(null, "platform");
		platform.setText(MxmlNode.TEXT, "Android");
		request.attach(MxmlNode.ELEMENT, platform);

		// <partner>
		MxmlNode partner = request.createChild(null, "partner");
		// The partner comes from a second createDeviceInfo call, separate from the one used for
		// the language.
		partner.setText(MxmlNode.TEXT, AppUtil.createDeviceInfo().partnerId);
		request.attach(MxmlNode.ELEMENT, partner);

		// <imei>
		MxmlNode imei = request.createChild(null, "imei");
		// The imei element holds whatever AppUtil.getDeviceId returns.
		imei.setText(MxmlNode.TEXT, AppUtil.getDeviceId());
		request.attach(MxmlNode.ELEMENT, imei);
	}

}
