/*
 * Handler that acts on messages for the EmailAccountList activity. A message whose what equals
 * R.string.updateing has its bundle checked, and when the MAIL_EXPIRE entry equals the
 * account-update action, the activity reloads its accounts. Every message, including that one, is
 * then passed to the base Handler.
 */
package com.qualazo.sm.pro.android.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.qualazo.sm.pro.R;
import com.qualazo.sm.pro.util.Logger;

class EmailAccountListHandler extends Handler {
	
	final EmailAccountList activity;
	
	EmailAccountListHandler(EmailAccountList account){
		activity = account;
	}

	@Override
	public void handleMessage(Message msg) {

		switch(msg.what){		
		case R.string.updateing:
			handleExpireMessage(msg);
			break;
		}
		
		super.handleMessage(msg);
	}
	
	protected void handleExpireMessage(Message msg){
		Bundle bundle = msg.getData();
		
		String extra = bundle.getString("com.qualazo.sm.pro.action.MAIL_EXPIRE");
		
		// The bundle must carry this key, because equals is called directly on the value it
		// returns.
		if(extra.equals("com.qualazo.sm.pro.action.EMAIL_ACCOUNT_UPDATE")){
			Logger.debug(EmailAccountList.TAG, "Email Account Changed");	
			//重新加载账号
			activity.loadAccounts();
		}
	}

}
