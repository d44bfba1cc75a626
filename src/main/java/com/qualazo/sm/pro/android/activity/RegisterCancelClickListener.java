/*
 * Click handler that leaves the Register screen through its finishActivity method on every click.
 */
package com.qualazo.sm.pro.android.activity;

import android.view.View;

class RegisterCancelClickListener implements View.OnClickListener {
    final Register register;

    RegisterCancelClickListener(Register register) {
        this.register = register;
    }

    @Override
    public void onClick(View view) {
        this.register.finishActivity();
    }
}
