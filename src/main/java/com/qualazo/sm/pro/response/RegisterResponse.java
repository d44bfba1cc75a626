package com.qualazo.sm.pro.response;

import com.qualazo.sm.pro.model.LoginInfo;
import com.qualazo.sm.pro.xml.MxmlNode;

/**
 * Reads the credentials echoed back after registration.
 */
public class RegisterResponse extends ConfigResponseParser {
	 
	public RegisterResponse(ApiResponse resp) {
		super(resp);
	}
	
	/**
	 * Takes the first text child of username, password and accountid and always sets status to "0".
	 */
	public LoginInfo writeRawFile() {
		LoginInfo regInfo = new LoginInfo();
		MxmlNode rootNode = root.getElement(null, "response");
		MxmlNode node2 = rootNode.getElement(null, "username");
		MxmlNode node3 = rootNode.getElement(null, "password");
		regInfo.username = node2.getText(0);
		regInfo.password = node3.getText(0);
		regInfo.accountId = getAccountId();
		regInfo.status = "0";
		return regInfo;
	}
}
