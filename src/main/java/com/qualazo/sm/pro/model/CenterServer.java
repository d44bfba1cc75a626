/*
 * Endpoint whose host and port come from string resources read once at class load; only the path
 * varies per instance.
 */
package com.qualazo.sm.pro.model;

import com.qualazo.sm.pro.R;
import com.qualazo.sm.pro.database2.AppUtil;

public class CenterServer extends ServerEndpoint
{
	public final static String	HOST	= AppUtil.getStringById(R.string.centerServerHost);
    /**
     * A non-numeric port resource makes class initialization fail.
     */
    public final static int PORT = Integer.valueOf(AppUtil.getStringById(R.string.centerServerPort));
	public CenterServer(String path)
	{
		this.host = HOST;
		this.port = PORT;
		this.path = path;
	}
}
