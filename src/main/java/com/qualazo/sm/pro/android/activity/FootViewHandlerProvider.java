/*
 * MessageProvider that, on each get, looks up the handler registered as "MessageList" in
 * HandlerRegistry, so callers receive whichever handler holds that name at the time.
 */
package com.qualazo.sm.pro.android.activity;

import android.os.Handler;

import com.qualazo.sm.pro.message.MessageProvider;
import com.qualazo.sm.pro.util.HandlerRegistry;

class FootViewHandlerProvider implements MessageProvider {
	
	final FootView view;
	
	FootViewHandlerProvider(FootView fv){
		this.view = fv;
	}

	@Override
	public Handler get() {
		
		return HandlerRegistry.get("MessageList");
	}	

}
