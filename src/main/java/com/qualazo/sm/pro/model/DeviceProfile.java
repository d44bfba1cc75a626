/*
 * Record of a stored device profile, plus a helper that builds a labelled, localized device
 * summary text.
 */
package com.qualazo.sm.pro.model;

import com.qualazo.sm.pro.R;
import com.qualazo.sm.pro.database2.AppUtil;

public class DeviceProfile
{
	public String	id;
	public String	belongVersion;
	public String	content;
	public long		time;
	public boolean	sent;

	public static String buildSummary()
	{
		DeviceInfo d = AppUtil.createDeviceInfo();
		// Returns an empty string when no device info is available. Otherwise each line is
		// label:value, separated by blank lines, ending with an empty feedback label.
		return d == null ? "" :
		AppUtil.getStringById(R.string.device_profile_soft_version) + ":" + AppUtil.getAppVersion() + "\n\n" +
		AppUtil.getStringById(R.string.device_profile_systent_version) + ":" + d.osVersion + "\n\n" +
		AppUtil.getStringById(R.string.device_profile_model) + ":" + d.deviceModel + "\n\n" +
		AppUtil.getStringById(R.string.device_profile_network_type) + ":" + d.networkType + "\n\n" +
		AppUtil.getStringById(R.string.device_profile_local) + ":" + d.locale + "\n\n" +
		AppUtil.getStringById(R.string.device_profile_feedback) + ":\n\n";
	}
}
