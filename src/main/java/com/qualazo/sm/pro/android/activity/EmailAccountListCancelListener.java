/*
 * Dialog button handler that cancels the dialog it was clicked in, whatever button index arrives,
 * and does not call into the EmailAccountList activity.
 */
package com.qualazo.sm.pro.android.activity;

import android.content.DialogInterface;

class EmailAccountListCancelListener implements DialogInterface.OnClickListener {
	final EmailAccountList activity;
	
	EmailAccountListCancelListener(EmailAccountList account){
		activity = account;
	}
	
	//选择否，取消，关闭对话框
	@Override
	public void onClick(DialogInterface dialog, int which) {
	    
		dialog.cancel();
	    
	}

}
