package com.qualazo.sm.pro.android.activity;

import android.view.View;
import android.view.View.OnClickListener;

/**
  * Listen the event that the second button is clicked in the guide register screen.
  *
  */
class GuideRegisterRegisterClickListener implements OnClickListener {
    final GuideRegister register;

    GuideRegisterRegisterClickListener(GuideRegister register) {
        this.register = register;
    }

    /**
     * Delegates to startRegister on the register screen.
     */
    @Override
    public void onClick(View v) {
        this.register.startRegister();
    }
}
