/*
 * Click handler that finishes the EmailAccountEditSetting activity, closing the settings screen
 * without calling its saveSettings method.
 */
package com.qualazo.sm.pro.android.activity;

import android.view.View;

class EmailAccountEditSettingCancelListener implements View.OnClickListener{
	
	final EmailAccountEditSetting activity;
	
	EmailAccountEditSettingCancelListener(EmailAccountEditSetting account){
		this.activity = account;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
