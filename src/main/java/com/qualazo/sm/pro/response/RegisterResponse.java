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
		MxmlNode username = rootNode.getElement(null, "username");
		MxmlNode password = rootNode.getElement(null, "password");
		regInfo.username = username.getText(0);
		regInfo.password = password.getText(0);
		regInfo.accountId = getAccountId();
		regInfo.status = "0";
		return regInfo;
	}
}
