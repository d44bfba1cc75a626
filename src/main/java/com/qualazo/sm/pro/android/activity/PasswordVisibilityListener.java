/*
 * Show-password checkbox listener for the single password input of AddEmailAccount.
 */
package com.qualazo.sm.pro.android.activity;

import android.text.method.PasswordTransformationMethod;
import android.widget.CompoundButton;

class PasswordVisibilityListener implements CompoundButton.OnCheckedChangeListener {
    final AddEmailAccount addEmailAccount;

    PasswordVisibilityListener(AddEmailAccount addEmailAccount) {
        this.addEmailAccount = addEmailAccount;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean checked) {
        // When checked, the transformation is cleared so the password is readable. When unchecked,
        // the masking PasswordTransformationMethod singleton is restored.
        if (checked) {
            this.addEmailAccount.passwordInput.setTransformationMethod(null);
        } else {
            this.addEmailAccount.passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
    }
}
