/*
 * Endpoint record whose path is fixed to /mxml at construction; host and port start unset.
 */
package com.qualazo.sm.pro.model;

public class MxmlServer extends ServerEndpoint
{
	public String	name;
	public int		version;
	public String	tunnelHost;
	public int		tunnelPort;

	public MxmlServer()
	{
		this.path = "/mxml";
	}
}
