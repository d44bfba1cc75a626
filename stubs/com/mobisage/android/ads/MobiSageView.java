package com.mobisage.android.ads;

import android.content.Context;
import android.view.View;

/**
 * A stand-in for the MobiSage ad view (the SDK can't be had): an empty view that keeps the size
 * and interval it is given and whether it is requesting; it fetches and shows no ads.
 */
public class MobiSageView extends View {
	final String publisherId;
	AdOfSize size;
	int interval;
	boolean requesting;

	public MobiSageView(Context context, String publisherId) {
		super(context);
		this.publisherId = publisherId;
	}

	public void setViewSize(AdOfSize size) {
		this.size = size;
	}

	public void setInterval(int millis) {
		this.interval = millis;
	}

	public void startRequest() {
		requesting = true;
	}

	public void stopRequest() {
		requesting = false;
	}
}
