/*
 * Poll checker used without Wi-Fi on a valid APN; it checks every 300 seconds as "push_poll".
 */
package com.qualazo.sm.pro.checker;

class PushPollChecker extends PollChecker{

	final BaseCheckerManager outer;
	
	PushPollChecker(BaseCheckerManager outer){
		this.outer = outer;
	}
	
	@Override
	public int getInterval() {
		return 300 * 1000;
	}

	@Override
	public String getType() {
		return "push_poll";
	}
	

}
