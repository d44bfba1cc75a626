/*
 * Declares a single no-argument callback, onEvent, for implementers to supply.
 */
package com.qualazo.sm.pro.checker;

public interface TunnelCallback {

	/**
	 * 回调接口
	 */
	abstract void onEvent();
}
