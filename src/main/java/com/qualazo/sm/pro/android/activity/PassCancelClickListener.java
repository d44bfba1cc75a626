/*
 * Click handler that closes the ModifyUserAccountPass screen by finishing the activity, without
 * calling its onConfirm.
 */
package com.qualazo.sm.pro.android.activity;

import android.view.View;

class PassCancelClickListener implements View.OnClickListener {
    final ModifyUserAccountPass activity;

    PassCancelClickListener(ModifyUserAccountPass activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.finish();
    }
}
