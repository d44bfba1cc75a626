/*
 * Click handler that hands every click to ModifyUserAccountPass.onConfirm. The clicked view is not
 * examined.
 */
package com.qualazo.sm.pro.android.activity;

import android.view.View;

class PassChangeClickListener implements View.OnClickListener {
    final ModifyUserAccountPass activity;

    PassChangeClickListener(ModifyUserAccountPass activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.onConfirm();
    }
}
