/*
 * MessageTask whose execute step calls validateSelectedAccount on the EmailAccountList activity
 * supplied at construction.
 */
package com.qualazo.sm.pro.android.activity;

import com.qualazo.sm.pro.util.MessageTask;

class EmailAccountListTask extends MessageTask {
	final EmailAccountList activity;
	
	EmailAccountListTask(EmailAccountList account){
		activity = account;
	}
	
	@Override
	public void execute() {
		
		activity.validateSelectedAccount();
		
	}
	
	
}
