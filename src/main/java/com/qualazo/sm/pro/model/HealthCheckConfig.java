/*
 * Health-check settings record, plus class-wide defaults and host names read from string resources
 * at class load.
 */
package com.qualazo.sm.pro.model;

import com.qualazo.sm.pro.R;
import com.qualazo.sm.pro.database2.AppUtil;

public class HealthCheckConfig
{
	public final static String	TUNNEL_CONTROL_HOST         = AppUtil.getStringById(R.string.TunnelControlHost);
	public final static String	HEALTH_CHECKER_HOST         = AppUtil.getStringById(R.string.HealthCheckerHost);
	
	/**
	 * Each default is trimmed before parsing; for example, a resource of " 300 " gives 300.
	 */
	public final static int		DEFAULT_CONTROL_TIMER_INTERVAL	= parseIntOrDefault(AppUtil.getStringById(R.string.default_control_timer_interval).trim());
	public final static int		DEFAULT_HEALTH_CHECKER_INTERVAL	= parseIntOrDefault(AppUtil.getStringById(R.string.default_health_checker_interval).trim());
	public final static int     DEFAULT_HEALTH_MSG_TIMEOUT      = parseIntOrDefault(AppUtil.getStringById(R.string.default_health_msg_timeout).trim());
	
	private static int         parseIntOrDefault(String num)
	{
	    try
        {
	        return Integer.parseInt(num);
        }
        catch (NumberFormatException e)
        {
            // Any unparsable value, including an empty one, falls back to 600, written as 10 * 60.
            return 10 * 60;
        }
	}
	
	public boolean				hudeeAvailable;
	public int					hudeeWait;
	public	int		            controlTimerInterval;
    public	int		            healthCheckerInterval;
    public  int                 healthMsgTimeout;

	@Override
	public String toString()
	{
		// The labels here differ from the field names, and hudeeWait is not printed.
		return "HudeeHealthCheck [huDeeTunnelAvailable=" + hudeeAvailable + ", controlTimerInterval=" + controlTimerInterval + ", "
				+ "healthCheckerInterval=" + healthCheckerInterval + ", healthMsgtimeout="+healthMsgTimeout+"]";
	}

}
