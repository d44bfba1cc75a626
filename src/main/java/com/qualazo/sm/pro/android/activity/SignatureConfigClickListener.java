/*
 * Click handler that saves the signature and then closes SignatureConfig. saveSignature is called
 * before finish.
 */
package com.qualazo.sm.pro.android.activity;

import android.view.View;

class SignatureConfigClickListener implements View.OnClickListener {
    final SignatureConfig config;

    SignatureConfigClickListener(SignatureConfig config) {
        this.config = config;
    }

    @Override
    public void onClick(View view) {
        this.config.saveSignature();
        this.config.finish();
    }
}
