/*
 * Abstract base holding host, port and path for the endpoint subclasses, with no behavior.
 */
package com.qualazo.sm.pro.model;

public abstract class ServerEndpoint
{
	public String	host;
	public int		port;
	public String	path;
}
