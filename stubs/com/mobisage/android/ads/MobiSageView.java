package com.mobisage.android.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Stand-in for the MobiSage ad SDK (not served by any registry): a plain view that shows it is an
 * ad. It fetches nothing; requests only show or hide it.
 */
public class MobiSageView extends TextView {

	public MobiSageView(Context context, String publisherId) {
		super(context);
		setText("Ad");
		setGravity(Gravity.CENTER);
		setTextColor(Color.BLACK);
		setBackgroundColor(Color.YELLOW);
		setVisibility(GONE);
	}

	public void setViewSize(AdOfSize size) {
		setMinHeight(64);
	}

	public void setInterval(int millis) {
	}

	public void startRequest() {
		setVisibility(VISIBLE);
	}

	public void stopRequest() {
		setVisibility(GONE);
	}
}
