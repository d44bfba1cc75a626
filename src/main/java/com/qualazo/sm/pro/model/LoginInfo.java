/*
 * Plain login record of public fields; rememberPassword starts false, and every other field starts
 * at its Java default.
 */
package com.qualazo.sm.pro.model;

public class LoginInfo
{
	public String	deviceId;
	public String	username;
	public String	password;
	public String	sessionToken;
	public boolean	rememberPassword	= false;
	public boolean	anonymous;
	public String	mode;
	public String	live;
	public String	status;
	public String	accountId;
}
