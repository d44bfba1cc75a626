package com.qualazo.sm.pro.android.activity;

import android.view.View;
import android.view.View.OnClickListener;

/**
  * listen to the click event of the second login button.
  *
  */
class LoginCloseClickListener implements OnClickListener {
    final Login login;

    LoginCloseClickListener(Login login) {
        this.login = login;
    }

    /**
     * Delegates to closeLogin on the login screen.
     */
    @Override
    public void onClick(View v) {
        this.login.closeLogin();
    }
}
