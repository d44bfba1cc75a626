/*
 * Builds an "AnonymousRegister" request. setRegisterInfo adds the device language, then platform,
 * partner and imei elements whose text is normalized.
 */
package com.qualazo.sm.pro.protocol.request;

import com.qualazo.sm.pro.database2.AppUtil;
import com.qualazo.sm.pro.xml.MxmlNode;

public class RegisterRequest extends RequestBase {

	/**
	 * 构造函数
	 */
	public RegisterRequest() {
		super();
		this.initRequest();
		this.setOperation("AnonymousRegister");
	}

	/**
	 * 设置注册信息
	 *
	 * @param platform
	 *            平台
	 * @param partner
	 *            加盟Id
	 * @param imei
	 *            IMEI
	 */
	public void setRegisterInfo(String platform, String partner, String imei) {
		MxmlNode request = root.getOrCreateChild(null, "request");

		// <lang>
		request.addValue(null, "language", AppUtil.createDeviceInfo().language);

		// <platform>
		MxmlNode platformNode = request.createChild(null, "platform");
		// normalize turns null into an empty string and trims other values; for example, " abc "
		// becomes "abc". The same applies to partner and imei.
		platformNode.setText(MxmlNode.TEXT, this.normalize(platform));
		request.attach(MxmlNode.ELEMENT, platformNode);

		// <partner>
		MxmlNode partnerNode = request.createChild(null, "partner");
		partnerNode.setText(MxmlNode.TEXT, this.normalize(partner));
		request.attach(MxmlNode.ELEMENT, partnerNode);

		// <imei>
		MxmlNode imeiNode = request.createChild(null, "imei");
		imeiNode.setText(MxmlNode.TEXT, this.normalize(imei));
		request.attach(MxmlNode.ELEMENT, imeiNode);
	}
}
