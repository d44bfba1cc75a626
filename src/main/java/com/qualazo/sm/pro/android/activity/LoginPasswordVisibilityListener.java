/*
 * Checkbox handler for the Login screen that switches passwordEdit between plain and masked text
 * as the box is checked or cleared.
 */
package com.qualazo.sm.pro.android.activity;

import android.text.method.PasswordTransformationMethod;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;

/**
  * listening to the show password click event to show or hide passwrords.
  *
  */
class LoginPasswordVisibilityListener implements OnCheckedChangeListener {
    final Login login;

    LoginPasswordVisibilityListener(Login login) {
        this.login = login;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            // A null transformation shows the typed characters as entered.
            this.login.passwordEdit.setTransformationMethod(null);
        } else {
            // The shared PasswordTransformationMethod instance masks each character again.
            this.login.passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
    }
}
