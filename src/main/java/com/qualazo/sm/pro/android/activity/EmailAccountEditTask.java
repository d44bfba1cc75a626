/*
 * MessageTask whose execute step calls deleteAccount on the EmailAccountEdit activity that was
 * passed to the constructor.
 */
package com.qualazo.sm.pro.android.activity;

import com.qualazo.sm.pro.util.MessageTask;

class EmailAccountEditTask extends MessageTask {
	final EmailAccountEdit activity;
	
	EmailAccountEditTask(EmailAccountEdit account){
		activity = account;
	}
	
	@Override
	public void execute() {
		
	
		activity.deleteAccount();
		
	}
	
	
}
