/*
 * Handler for PaypalPaymentPage that turns message codes into page actions. Codes 0 and 1 come
 * from PaypalPaymentThread, and the payment string ids come from PaypalResultCallback.
 */
package com.qualazo.sm.pro.android.activity;

import android.os.Handler;
import android.os.Message;

import com.qualazo.sm.pro.R;

class PaypalPaymentHandler extends Handler {
    final PaypalPaymentPage page;

    PaypalPaymentHandler(PaypalPaymentPage page) {
        this.page = page;
    }

    @Override
    public void handleMessage(Message message) {
        switch(message.what) {
        case 0:
            this.page.addCheckoutButton();
            break;
        case 1:
            this.page.onPayPalInitFailed();
            break;
        case R.string.handler_message_type_Payment_Succeeded:
            this.page.showSuccessPage();
            break;
        case R.string.handler_message_type_Payment_Failed:
            // For a failed payment, message.obj carries the error text from the PayPal callback.
            // The page shows that text and then closes.
            this.page.showToast((String)message.obj);
            this.page.finish();
            break;
        default:
            break;
        }

        // This runs for every code, unknown ones included, so dialog 1 is dismissed after any
        // message.
        this.page.dismissDialog(1);
    }
}
