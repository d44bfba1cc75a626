package com.qualazo.sm.pro.android.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.qualazo.sm.pro.BaseActivity;
import com.qualazo.sm.pro.R;
import com.qualazo.sm.pro.mail.task.AccountManager;
import com.qualazo.sm.pro.model.ExtendedInfo;
import com.qualazo.sm.pro.model.LoginInfo;
import com.qualazo.sm.pro.util.Logger;
import com.paypal.android.MEP.CheckoutButton;
import com.paypal.android.MEP.PayPal;
import com.paypal.android.MEP.PayPalInvoiceData;
import com.paypal.android.MEP.PayPalInvoiceItem;
import com.paypal.android.MEP.PayPalPayment;

import java.math.BigDecimal;

/**
 * Screen that shows the selected goods, starts the PayPal checkout for them, and then swaps to a
 * success layout on the same activity.
 */
public class PaypalPaymentPage extends BaseActivity implements View.OnClickListener {

	private static final String TAG = PaypalPaymentPage.class.getSimpleName();
	/**
	 * Holds the most recently created page; it is set in onCreate and never cleared here.
	 */
	public static PaypalPaymentPage instance = null;

	public Handler handler = new PaypalPaymentHandler(this);

	private TextView serviceTimeView;
	private TextView priceView;
	private Button doneButton;

	private LinearLayout buttonGroup;

	private PayPal payPal;
	private CheckoutButton checkoutButton;

	/**
	 * The application's PayPal app id.
	 */
	static final String kDeveloperKey = "YOUR_PAYPAL_APP_ID";

	private ExtendedInfo goods;

	final void showToast(String string) {
		Toast.makeText(this, string, Toast.LENGTH_SHORT).show();
	}

	final void showSuccessPage() {
		setContentView(R.layout.paypal_payment_success);

		TextView estimated = (TextView) findViewById(R.id.payment_success_estimated);
		TextView privateId = (TextView) findViewById(R.id.payment_success_id);
		doneButton = (Button) findViewById(R.id.payment_success_btn_done);
		doneButton.setOnClickListener(this);

		// The layout text carries a "?" placeholder; every "?" in it is replaced, here by the
		// goods name and below by the username.
		String estimatedMail = estimated.getText().toString()
				.replace("?", goods.name);
		LoginInfo login = AccountManager.getUserAccount();
		String id = privateId.getText().toString()
				.replace("?", login.username);
		estimated.setText(estimatedMail);
		privateId.setText(id);

	}

	/**
	 * Does nothing when no goods were passed in, so the "?" placeholders stay visible. The
	 * placeholders are replaced only once, because after the first call no "?" is left in the
	 * text.
	 */
	private void refreshLabels() {
		if (goods != null) {
			String label = serviceTimeView.getText().toString();
			label = label.replace("?", goods.name);
			String priceLabel = priceView.getText().toString();
			priceLabel = priceLabel.replace("?", goods.totalPrice);
			serviceTimeView.setText(label);
			priceView.setText(priceLabel);
		}
	}

	private void loadGoodsAsync() {
		new PaypalPaymentThread(this).start();
	}

	/**
	 * Order matters: views and goods must be bound before the labels are filled in, and the
	 * loading dialog (id 1) is shown before the async load that later dismisses it in
	 * onActivityResult.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		setContentView(R.layout.paypal_payment_page);
		showDialog(1);
		bindViews();
		refreshLabels();
		loadGoodsAsync();
	}

	private void bindViews() {
		buttonGroup = (LinearLayout) findViewById(R.id.paypal_button_group);

		priceView = (TextView) findViewById(R.id.paypal_price);
		serviceTimeView = (TextView) findViewById(R.id.paypal_service_time);

		Intent intent = getIntent();
		goods = (ExtendedInfo) intent
				.getSerializableExtra("shangmail.intent.extra.CHARGE_METHOD_GOOD");
	}

	/**
	 * The PayPal library is initialised only once per process; if an instance already exists, it
	 * is reused with whatever settings it already has.
	 */
	final void initPayPal() {
		// Set up the PayPal singleton
		payPal = PayPal.getInstance();
		if (payPal == null) {
			payPal = PayPal.initWithAppID(this, kDeveloperKey, 1);

			// Set some of the optional settings
			payPal.setLanguage("en_US"); // Sets the language for the library.
			payPal.setFeesPayer(0); // Sets the fees payer.
			payPal.setShippingEnabled(false); // Sets whether shipping
												// information will be
												// displayed to the device user.
			payPal.setDynamicAmountCalculationEnabled(false); // Sets whether
																// fees and
																// totals will be
																// calculated
																// dynamically.
		}
	}

	/**
	 * Builds the payment for the selected goods, or returns null when no goods
	 * were passed in.
	 */
	private PayPalPayment buildPayment() {
		// The BigDecimal and Integer.parseInt calls below throw NumberFormatException if price,
		// tax, unitPrice or quantity is null or not numeric.
		PayPalPayment payment = null;
		if (goods == null) {
			Logger.log(TAG, "goods is null");
		} else {
			Logger.log(TAG, goods.toString());

			// Create a basic PayPal payment
			payment = new PayPalPayment();

			// Set the currency type
			payment.setCurrencyType(goods.currency);

			// Set the recipient for the payment
			payment.setRecipient(goods.recipient);

			// Set the payment amount
			payment.setSubtotal(new BigDecimal(goods.totalPrice));

			// Set the payment type
			payment.setPaymentType(1);

			// Set the tax amount
			PayPalInvoiceData invoice = new PayPalInvoiceData();
			invoice.setTax(new BigDecimal(goods.tax));

			// Set the shipping amount
			invoice.setShipping(new BigDecimal("0.00"));

			// Create and add invoice items
			PayPalInvoiceItem item = new PayPalInvoiceItem();

			// Set the name of the item
			item.setName(goods.name);

			// Set the ID
			item.setID(goods.id);

			// Set the total price
			item.setTotalPrice(new BigDecimal(goods.totalPrice));

			// Set the unit price
			item.setUnitPrice(new BigDecimal(goods.unitPrice));

			// Set the quantity
			item.setQuantity(Integer.parseInt(goods.quantity));

			// Add the item
			invoice.getInvoiceItems().add(item);

			// Assign the invoice to the payment
			payment.setInvoiceData(invoice);

			// Set the merchant name
			payment.setMerchantName(goods.merchantName);

			payment.setDescription(goods.description);

			payment.setIpnUrl(goods.ipnUrl);

			// Set the memo
			payment.setMemo(goods.memo);
		}
		return payment;
	}

	/**
	 * Ends the activity, because without the library no checkout button can be shown.
	 */
	public void onPayPalInitFailed() {
		Toast.makeText(this, "Could not initialize the PayPal library.",
				Toast.LENGTH_SHORT).show();
		finish();
	}

	/**
	 * Clears the group first so that repeated calls never show two checkout buttons.
	 */
	public void addCheckoutButton() {
		buttonGroup.removeAllViews();
		checkoutButton = payPal.getCheckoutButton(this, 1, 0);
		checkoutButton.setOnClickListener(this);
		buttonGroup.addView(checkoutButton);
	}

	/**
	 * The loading dialog (id 1) must be showing here, because dismissDialog throws if it was never
	 * shown. data is dereferenced without a null check.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Logger.log(TAG, "resultCode :" + resultCode);
		Logger.log(TAG, "data :" + data.toString());
		dismissDialog(1);
		addCheckoutButton();
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		// Nothing happens when buildPayment returns null because no goods were passed in.
		if (v == checkoutButton) {
			PayPalPayment payment = this.buildPayment();
			if (payment != null) {
				showDialog(1);

				Intent checkoutIntent = PayPal.getInstance().checkout(payment,
						this, new PaypalResultCallback(this));
				this.startActivityForResult(checkoutIntent, 1);
			}
		} else if (v == doneButton) {
			finish();
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case 1:
			ProgressDialog progressDialog = new ProgressDialog(this);
			progressDialog.setMessage(getResources().getString(
					R.string.loading));
			dialog = progressDialog;
			break;
		default:
			break;
		}
		return dialog;
	}
}
