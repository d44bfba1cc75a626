/*
 * Setters only store fields; unlike the library's payment, this stub offers no getters.
 */
package com.paypal.android.MEP;

import java.math.BigDecimal;

/** Stand-in for PayPal's Mobile Payments Library: a payment the app builds for checkout. */
public class PayPalPayment {
	String currencyType, recipient, merchantName, description, ipnUrl, memo;
	BigDecimal subtotal;
	int paymentType;
	PayPalInvoiceData invoiceData;

	public void setCurrencyType(String currencyType) { this.currencyType = currencyType; }
	public void setRecipient(String recipient) { this.recipient = recipient; }
	public void setSubtotal(BigDecimal subtotal) { this.subtotal = subtotal; }
	public void setPaymentType(int paymentType) { this.paymentType = paymentType; }
	public void setInvoiceData(PayPalInvoiceData invoiceData) { this.invoiceData = invoiceData; }
	public void setMerchantName(String merchantName) { this.merchantName = merchantName; }
	public void setDescription(String description) { this.description = description; }
	public void setIpnUrl(String ipnUrl) { this.ipnUrl = ipnUrl; }
	public void setMemo(String memo) { this.memo = memo; }
}
