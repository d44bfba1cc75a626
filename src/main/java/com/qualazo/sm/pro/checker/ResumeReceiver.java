/*
 * Receives the resume alarm broadcast and hands a ResumeTask to ExecutorHolder instead of checking
 * inside onReceive.
 */
package com.qualazo.sm.pro.checker;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.qualazo.sm.pro.database2.ExecutorHolder;

class ResumeReceiver extends BroadcastReceiver {
	final CheckerManager manager;
	
	ResumeReceiver(CheckerManager manager){
		this.manager = manager;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		ExecutorHolder.execute(new ResumeTask(this));
	}
	
}
