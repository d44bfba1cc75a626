/*
 * Background thread that initialises PayPal on its own thread, then reports through the page's
 * handler. It sends code 0 when the library says it is initialised and code 1 otherwise.
 */
package com.qualazo.sm.pro.android.activity;

import com.paypal.android.MEP.PayPal;

class PaypalPaymentThread extends Thread {
    final PaypalPaymentPage page;

    PaypalPaymentThread(PaypalPaymentPage page) {
        this.page = page;
    }

    @Override
    public void run() {
        this.page.initPayPal();
        if (PayPal.getInstance().isLibraryInitialized()) {
            this.page.handler.sendEmptyMessage(0);
        } else {
            this.page.handler.sendEmptyMessage(1);
        }

    }
}
