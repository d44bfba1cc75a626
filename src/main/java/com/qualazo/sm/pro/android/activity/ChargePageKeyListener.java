/*
 * Lets the back key step back through the owner's web view history while it has any; otherwise the
 * key is left unhandled.
 */
package com.qualazo.sm.pro.android.activity;

import android.view.KeyEvent;
import android.view.View;

class ChargePageKeyListener implements View.OnKeyListener {

	final ChargePage owner;

	ChargePageKeyListener(ChargePage owner) {
		this.owner = owner;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		// Only key-down is consumed, so the matching key-up still returns false.
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			if ((keyCode == KeyEvent.KEYCODE_BACK) && owner.webView.canGoBack()) {
				owner.webView.goBack();
				return true;
			}
		}
		return false;
	}
}
