package com.qualazo.sm.pro.android.activity;

import android.view.View;
import android.view.View.OnClickListener;

/**
  * listen to the click event of the second login button.
  *
  */
class LoginSecondButtonClickListener implements OnClickListener {
    final Login login;

    LoginSecondButtonClickListener(Login login) {
        this.login = login;
    }

    /**
     * Delegates to onSecondButtonClick on the login screen.
     */
    @Override
    public void onClick(View v) {
        this.login.closeLogin();
    }
}
