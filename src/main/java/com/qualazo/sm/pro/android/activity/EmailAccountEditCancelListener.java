/*
 * Click handler that finishes the EmailAccountEdit activity it was built with, leaving the screen
 * without calling any save or delete method.
 */
package com.qualazo.sm.pro.android.activity;

import android.view.View;

class EmailAccountEditCancelListener implements View.OnClickListener {

	final EmailAccountEdit activity;
	
	EmailAccountEditCancelListener(EmailAccountEdit account){
		activity = account;
	}
	
	//取消添加
	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
