package com.qualazo.sm.pro.android.activity;

import android.view.View;
import android.view.View.OnClickListener;

/**
  * Listen the event that the 'Next' button is clicked in the guide register screen.
  *
  */
class GuideRegisterNextClickListener implements OnClickListener {
    final GuideRegister register;

    GuideRegisterNextClickListener(GuideRegister register) {
        this.register = register;
    }

    /**
     * Delegates to startLogin on the register screen.
     */
    @Override
    public void onClick(View v) {
        this.register.startLogin();
    }
}
