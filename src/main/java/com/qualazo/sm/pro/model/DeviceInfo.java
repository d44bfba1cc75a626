package com.qualazo.sm.pro.model;

/**
 * What the phone tells about itself, filled by AppUtil.createDeviceInfo. language is "0" for a
 * Chinese language and "1" for any other.
 */
public class DeviceInfo
{
	public String	networkType;
	public String	platform;
	public String	os;
	public String	osVersion;
	public String	appVersion;
	public String	deviceModel;
	public String	charset;
	public String	language;
	public String	locale;
	public String	partnerId;
	public String	screenResolution;
}
