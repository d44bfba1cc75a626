/*
 * Button click handler that calls submitLogin on the Login screen it was built with, whichever
 * view was pressed.
 */
package com.qualazo.sm.pro.android.activity;

import android.view.View;
import android.view.View.OnClickListener;

/**
  * listening to login request from the button.
  *
  */
class LoginButtonClickListener implements OnClickListener {
    final Login login;

    LoginButtonClickListener(Login login) {
        this.login = login;
    }

    @Override
    public void onClick(View v) {
        this.login.submitLogin();
    }
}
