/*
 * Show-password checkbox listener for the three password fields of ModifyUserAccountPass. The old,
 * new and confirmation fields all switch together.
 */
package com.qualazo.sm.pro.android.activity;

import android.text.method.PasswordTransformationMethod;
import android.widget.CompoundButton;

class PassVisibilityListener implements CompoundButton.OnCheckedChangeListener {
    final ModifyUserAccountPass activity;

    PassVisibilityListener(ModifyUserAccountPass activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean checked) {
        // A null transformation shows the typed text as plain characters. Unchecking puts back the
        // shared PasswordTransformationMethod instance, which masks each character again.
        if (checked) {
            this.activity.oldPassEdit.setTransformationMethod(null);
            this.activity.newPassEdit.setTransformationMethod(null);
            this.activity.confirmPassEdit.setTransformationMethod(null);
        } else {
            this.activity.oldPassEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
            this.activity.newPassEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
            this.activity.confirmPassEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }

    }
}
