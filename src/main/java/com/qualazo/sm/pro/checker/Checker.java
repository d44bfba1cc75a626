/*
 * Mail-check strategy that a manager starts and stops, and calls check on at each alarm.
 */
package com.qualazo.sm.pro.checker;

public interface Checker {
	
	void setListener(TunnelCallback listener);
	
	int getInterval();
	
	void stop(boolean unbind);

	void start(boolean unbind, boolean immediately);
	
	void cleanup();
	
	void check();
	
	boolean isPushing();
	
	String getType();
	
}
