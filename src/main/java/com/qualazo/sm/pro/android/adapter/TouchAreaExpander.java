/*
 * Run from the parent's queue, it reads the child's hit rectangle in parent coordinates and
 * installs a TouchDelegate that routes taps in the grown area to the child, enabling the child
 * first.
 */
package com.qualazo.sm.pro.android.adapter;

import android.graphics.Rect;
import android.view.TouchDelegate;
import android.view.View;

/**
 * Enlarges the touch area of a view by 100 pixels to the right and bottom.
 */
class TouchAreaExpander implements Runnable {

	final MessageListAdapter adapter;

	final View view;

	final View parent;

	TouchAreaExpander(
			MessageListAdapter messageAdapter, 
			View view, 
			View parent) {
		this.adapter = messageAdapter;
		this.view = view;
		this.parent = parent;
	}

	@Override
	public void run() {
		Rect delegateArea = new Rect();
		this.view.setEnabled(true);
		this.view.getHitRect(delegateArea);
		delegateArea.bottom += 100;
		delegateArea.right += 100;
		TouchDelegate expandedArea = new TouchDelegate(delegateArea, this.view);
		// A view holds one delegate, so this replaces any earlier one on the same parent.
		this.parent.setTouchDelegate(expandedArea);
	}

}
