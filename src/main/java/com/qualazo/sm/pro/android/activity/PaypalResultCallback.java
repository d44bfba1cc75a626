/*
 * PayPal result delegate that forwards outcomes to the open payment page. It posts messages to the
 * handler of PaypalPaymentPage.instance, using string resource ids as message codes.
 */
package com.qualazo.sm.pro.android.activity;

import android.content.Context;
import android.os.Message;

import com.qualazo.sm.pro.R;
import com.paypal.android.MEP.PayPalResultDelegate;

import java.io.Serializable;

public class PaypalResultCallback implements PayPalResultDelegate, Serializable {
    private static final String TAG = PaypalResultCallback.class.getSimpleName();

    public PaypalResultCallback(Context context) {
    }

    /**
     * Builds a Message with the code and text and sends it. PaypalPaymentPage.instance must be set
     * when a result arrives.
     */
    private void sendResult(int what, String obj) {
        Message message = new Message();
        message.what = what;
        message.obj = obj;
        PaypalPaymentPage.instance.handler.sendMessage(message);
    }

    /**
     * A cancellation posts no message, so the page receives nothing for it.
     */
    @Override
    public void onPaymentCanceled(String paymentStatus) {
    }

    @Override
    public void onPaymentFailed(String paymentStatus, String correlationId, String payKey, String errorId, String errorMessage) {
        this.sendResult(R.string.handler_message_type_Payment_Failed, errorMessage);
    }

    @Override
    public void onPaymentSucceeded(String payKey, String paymentStatus) {
        this.sendResult(R.string.handler_message_type_Payment_Succeeded, "success");
    }
}
