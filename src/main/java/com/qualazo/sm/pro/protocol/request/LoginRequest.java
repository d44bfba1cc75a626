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
		// A missing Hudee client ID is sent as an empty element, never left out.
		if (hudeeClientID == null) {
			hudeeClientID = "";
		}
		// <huDeeClientID>
		request.addValue(null, "huDeeClientID", hudeeClientID);

		// <username>
		MxmlNode username = request.createChild(null, "username");
		username.setText(4, loginInfo.username);
		request.attach(2, username);

		// <password>
		MxmlNode password = request.createChild(null, "password");
		password.setText(4, loginInfo.password);
		request.attach(2, password);

		// <mxml><request><mode>
		MxmlNode mode = request.createChild(null, "mode");
		mode.setText(4, loginInfo.mode);
		request.attach(2, mode);

		// <live>
		MxmlNode live = request.createChild(null, "live");
		live.setText(4, loginInfo.live);
		request.attach(2, live);

		// <platform>
		MxmlNode platform = request.createChild(null, "platform");
		platform.setText(4, "Android");
		request.attach(2, platform);

		// <partner>
		MxmlNode partner = request.createChild(null, "partner");
		partner.setText(4, AppUtil.createDeviceInfo().partnerId);
		request.attach(2, partner);

		// <imei>
		MxmlNode imei = request.createChild(null, "imei");
		// The IMEI comes from the device, not from loginInfo.
		imei.setText(4, AppUtil.getDeviceId());
		request.attach(2, imei);
	}

}
