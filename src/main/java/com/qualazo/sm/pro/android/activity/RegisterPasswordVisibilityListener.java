/*
 * Show-password checkbox listener for Register that switches the password and confirmation inputs
 * together, so both are either readable or masked.
 */
package com.qualazo.sm.pro.android.activity;

import android.text.method.PasswordTransformationMethod;
import android.widget.CompoundButton;

class RegisterPasswordVisibilityListener implements CompoundButton.OnCheckedChangeListener {
    final Register register;

    RegisterPasswordVisibilityListener(Register register) {
        this.register = register;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean checked) {
        // A null transformation shows plain text. The PasswordTransformationMethod singleton masks
        // it again when the box is unchecked.
        if (checked) {
            this.register.passwordInput.setTransformationMethod(null);
            this.register.confirmPasswordInput.setTransformationMethod(null);
        } else {
            this.register.passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
            this.register.confirmPasswordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }

    }
}
