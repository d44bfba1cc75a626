/*
 * Text view that, on every draw, builds an EmailMessage around a FootViewHandlerProvider bound to
 * itself and calls onChange before the normal TextView drawing, so this load runs again on each
 * redraw.
 */
package com.qualazo.sm.pro.android.activity;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.TextView;

import com.qualazo.sm.pro.message.EmailMessage;

public class FootView extends TextView {
    public FootView(Context context) {
        super(context);
    }

    public FootView(Context context, AttributeSet attrs){
       super(context, attrs);
    }

    private void loadFootContent(){
        FootViewHandlerProvider handlerProvider = new FootViewHandlerProvider(this);
        EmailMessage emailMessage = new EmailMessage(-258995583, handlerProvider);
        emailMessage.onChange();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        loadFootContent();
        super.onDraw(canvas);
    }
}
