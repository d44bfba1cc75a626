/*
 * Dialog button handler that, for any button index, calls openRegisterOrPayment on the
 * EmailAccountList activity and leaves the choice of screen to that method.
 */
package com.qualazo.sm.pro.android.activity;

import android.content.DialogInterface;

class EmailAccountListConfirmListener implements DialogInterface.OnClickListener{
	final EmailAccountList activity;
	
	EmailAccountListConfirmListener(EmailAccountList account){
		activity = account;
	}

	//选择是，处理选择动作
	@Override
	public void onClick(DialogInterface dialog, int which) {
	    activity.openRegisterOrPayment();   
		
	}

}
