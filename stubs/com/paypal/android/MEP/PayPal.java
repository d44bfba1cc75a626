package com.paypal.android.MEP;

import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for PayPal's Mobile Payments Library (not served by any registry). A billing
 * stand-in answers unpaid: no payment completes. {@link #checkout} keeps the last payment, tells
 * the delegate the payment failed and returns an intent that opens no payment screen.
 */
public class PayPal {
	private static PayPal instance;
	String appId, language;
	int server, feesPayer;
	boolean shippingEnabled, dynamicAmountCalculationEnabled;
	PayPalPayment lastPayment;

	public static PayPal getInstance() {
		return instance;
	}

	public static PayPal initWithAppID(Context context, String appId, int server) {
		instance = new PayPal();
		instance.appId = appId;
		instance.server = server;
		return instance;
	}

	public boolean isLibraryInitialized() {
		return true;
	}

	public void setLanguage(String language) { this.language = language; }
	public void setFeesPayer(int feesPayer) { this.feesPayer = feesPayer; }
	public void setShippingEnabled(boolean enabled) { this.shippingEnabled = enabled; }
	public void setDynamicAmountCalculationEnabled(boolean enabled) { this.dynamicAmountCalculationEnabled = enabled; }

	public CheckoutButton getCheckoutButton(Context context, int style, int text) {
		return new CheckoutButton(context);
	}

	public Intent checkout(PayPalPayment payment, Context context, PayPalResultDelegate delegate) {
		lastPayment = payment;
		delegate.onPaymentFailed("FAILURE", null, null, "-1", "PayPal payments are not available");
		return new Intent("com.paypal.android.MEP.CHECKOUT");
	}
}
