/*
 * Keeps Register's accountId and mode text in step with the selected radio button. The forward
 * button sets id 1 with the forward text, and the pop button sets id 0 with the pop text.
 */
package com.qualazo.sm.pro.android.activity;

import android.widget.RadioGroup;

import com.qualazo.sm.pro.R;

class RegisterModeChangeListener implements RadioGroup.OnCheckedChangeListener {
    final Register register;

    RegisterModeChangeListener(Register register) {
        this.register = register;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Any other checked id, such as -1 when the group is cleared, leaves both values as they
        // were.
        if (checkedId == this.register.forwardRadio.getId()) {
            this.register.accountId = 1;
            this.register.accountDisplayText.setText(R.string.add_email_account_mode_forward_display);
        } else if (checkedId == this.register.popRadio.getId()) {
            this.register.accountId = 0;
            this.register.accountDisplayText.setText(R.string.add_email_account_mode_pop_display);
        }

    }
}
