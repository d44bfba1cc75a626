/*
 * Callbacks TunnelClient fires when its socket opens or an open fails.
 */
package com.qualazo.sm.pro.tunnel;

public interface TunnelListener {
	public void onConnected();
	public void onError();	
}
