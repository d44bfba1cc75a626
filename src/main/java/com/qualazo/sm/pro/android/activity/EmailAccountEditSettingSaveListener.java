/*
 * Click handler that calls saveSettings on the EmailAccountEditSetting activity it holds; it keeps
 * no state beyond that reference.
 */
package com.qualazo.sm.pro.android.activity;

import android.view.View;

class EmailAccountEditSettingSaveListener implements View.OnClickListener {

	final EmailAccountEditSetting activity;
	
	EmailAccountEditSettingSaveListener(EmailAccountEditSetting account){
		this.activity = account;
	}
	//保存账号
	@Override
	public void onClick(View v) {
		activity.saveSettings();
		
	}

}
