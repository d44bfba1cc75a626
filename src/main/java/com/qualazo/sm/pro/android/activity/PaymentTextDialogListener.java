/*
 * Dialog button listener that reads the text in the given EditText at click time and passes it to
 * Payment.redeemCdk, whichever button was pressed.
 */
package com.qualazo.sm.pro.android.activity;

import android.content.DialogInterface;
import android.widget.EditText;

class PaymentTextDialogListener implements DialogInterface.OnClickListener {
    final Payment payment;
    final EditText input;

    PaymentTextDialogListener(Payment payment, EditText input) {
        this.payment = payment;
        this.input = input;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.payment.redeemCdk(this.input.getText().toString());
    }
}
