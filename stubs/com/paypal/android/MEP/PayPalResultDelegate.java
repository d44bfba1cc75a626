package com.paypal.android.MEP;

/** Stand-in for PayPal's Mobile Payments Library (not served by any registry): the result callback. */
public interface PayPalResultDelegate {
	void onPaymentSucceeded(String payKey, String paymentStatus);

	void onPaymentFailed(String paymentStatus, String correlationId, String payKey, String errorId, String errorMessage);

	void onPaymentCanceled(String paymentStatus);
}
