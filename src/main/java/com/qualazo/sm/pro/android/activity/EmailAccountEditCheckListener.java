/*
 * Click handler that hands every click to the EmailAccountEdit activity's confirmDelete method;
 * apart from that activity reference, the listener keeps no state of its own.
 */
package com.qualazo.sm.pro.android.activity;

import android.view.View;

/**
 * Starts account deletion through confirmDelete.
 */
class EmailAccountEditCheckListener implements View.OnClickListener {
	
	final EmailAccountEdit activity;

	EmailAccountEditCheckListener(EmailAccountEdit account){
		activity = account;
	}
	
	//删除账号
	@Override
	public void onClick(View v) {
		activity.confirmDelete();
	}

}
