package com.paypal.android.MEP;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/** Stand-in for PayPal's Mobile Payments Library: the invoice of a payment. */
public class PayPalInvoiceData {
	BigDecimal tax, shipping;
	private final List<PayPalInvoiceItem> items = new ArrayList<PayPalInvoiceItem>();

	public void setTax(BigDecimal tax) { this.tax = tax; }
	public void setShipping(BigDecimal shipping) { this.shipping = shipping; }
	public List<PayPalInvoiceItem> getInvoiceItems() { return items; }
}
