package com.qualazo.sm.pro.model;

public class LoginInfo
{
	public String	deviceId;
	public String	username;
	public String	password;
	public String	sessionToken;
	public boolean	rememberPassword	= false;
}
