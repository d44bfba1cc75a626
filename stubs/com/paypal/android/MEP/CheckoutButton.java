package com.paypal.android.MEP;

import android.content.Context;
import android.widget.Button;

/** Stand-in for PayPal's Mobile Payments Library: the checkout button, a plain labelled button. */
public class CheckoutButton extends Button {
	public CheckoutButton(Context context) {
		super(context);
		setText("PayPal");
	}
}
