/*
 * Click handler for the submit button that hands every click to Register.validateInput.
 */
package com.qualazo.sm.pro.android.activity;

import android.view.View;

class RegisterSubmitClickListener implements View.OnClickListener {
    final Register register;

    RegisterSubmitClickListener(Register register) {
        this.register = register;
    }

    @Override
    public void onClick(View view) {
        this.register.validateInput();
    }
}
