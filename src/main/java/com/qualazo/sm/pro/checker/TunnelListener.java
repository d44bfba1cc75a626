/*
 * Callback that FetchThread invokes with the tunnel type after each successful config fetch.
 */
package com.qualazo.sm.pro.checker;

public interface TunnelListener {

	void onTunnelType(String tunnelType);
	
}
