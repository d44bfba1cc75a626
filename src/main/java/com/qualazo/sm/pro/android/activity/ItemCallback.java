/*
 * Callback for item events that carries an int event code and an untyped payload.
 */
package com.qualazo.sm.pro.android.activity;

public interface ItemCallback {

	void onItemEvent(int event, Object data);

}
