/*
 * Runnable that enlarges the touch area of hitView: targetView gets a TouchDelegate that forwards
 * touches falling inside a grown rectangle.
 */
package com.qualazo.sm.pro.android.activity;

import android.graphics.Rect;
import android.view.TouchDelegate;
import android.view.View;

/**
  * Increase a view's touch area to my view
  *
  */
class MessageEditTouchAreaExpander implements Runnable {
    final MessageEdit edit;
    final View hitView;
    final View targetView;

    MessageEditTouchAreaExpander(MessageEdit edit, View view, View target) {
        this.edit = edit;
        this.hitView = view;
        this.targetView = target;
    }

    @Override
    public void run() {
	    TouchDelegate touchDelegate;
	    Rect delegateArea = new Rect();
	    this.hitView.setEnabled(true);
	    // getHitRect gives bounds in the parent's coordinates, so the rectangle is only meaningful
	    // after layout has run.
	    this.hitView.getHitRect(delegateArea);
	    // The area grows 20 pixels down and 100 pixels to the right; top and left stay fixed.
	    delegateArea.bottom += 20;
	    delegateArea.right += 100;
	    touchDelegate = new TouchDelegate(delegateArea, this.hitView);
	    this.targetView.setTouchDelegate(touchDelegate);
    }
}
