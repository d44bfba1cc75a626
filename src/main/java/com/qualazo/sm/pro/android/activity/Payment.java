/*
 * Lists payment methods fetched by a PaymentTask and reacts to taps on them. The task reports back
 * through onItemEvent. Code 3500 fills the container with one tappable view per allowed method,
 * plus a code-entry item under a Chinese locale; code 3700 confirms an SMS payment. A tap opens a
 * charge web page when the method has a URL, an SMS screen for the sms type, and otherwise the
 * managed code-entry dialog. The title gets the profile suffix again on every resume.
 */
package com.qualazo.sm.pro.android.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.qualazo.sm.pro.BaseActivity;
import com.qualazo.sm.pro.R;
import com.qualazo.sm.pro.ShangMail;
import com.qualazo.sm.pro.database2.AppUtil;
import com.qualazo.sm.pro.mail.task.AccountManager;
import com.qualazo.sm.pro.model.BaseInfo;
import com.qualazo.sm.pro.model.HudeeConfig;
import com.qualazo.sm.pro.task.PaymentTask;
import com.qualazo.sm.pro.task.SyncFolderTask;
import com.qualazo.sm.pro.util.Logger;

import java.util.List;

public class Payment extends BaseActivity implements View.OnClickListener, ItemCallback {
	private final String TAG = getClass().getName();

	private LinearLayout paymentContainer;

	private List paymentMethods;

	/**
	 * Each view carries its method as the tag that onClick reads. Its view id is parsed from the
	 * method id, so ids must be numeric strings or parseInt throws. The bank type also reveals a
	 * second label.
	 */
	private View createPaymentItem(BaseInfo method) {
		RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		p.leftMargin = 10;
		p.rightMargin = 10;
		View bg = getLayoutInflater().inflate(R.layout.payment_item_bg, null);
		bg.setLayoutParams(p);
		bg.setId(Integer.parseInt(method.id));
		bg.setTag(method);

		bg.setOnClickListener(this);
		TextView label = (TextView) bg.findViewById(R.id.payment_item_subject);
		label.setText(method.name);
		if (method.type.equals("bank")) {
			TextView labelDisplay = (TextView) bg
					.findViewById(R.id.payment_item_subject_display);
			labelDisplay.setVisibility(View.VISIBLE);
			labelDisplay.setText(R.string.shangmail_payment);
		}

		return bg;
	}

	private void loadChargeMethods() {
		new PaymentTask(Payment.this, Payment.this, R.string.loading,
				"order_charge").execute();
	}

	/**
	 * A null or blank code only shows an error toast; any other code goes to a SyncFolderTask with
	 * a verification message.
	 */
	void redeemCdk(String cdk) {
		if (cdk == null || cdk.trim().length() == 0) {
			Toast.makeText(this, R.string.error_cdk, Toast.LENGTH_SHORT).show();
		} else {
			new SyncFolderTask(this, this, R.string.verification).execute(cdk);
		}
	}

	private boolean isPaymentDisabled() {
		return false;
	}

	/**
	 * Returns true only for a non-empty operator code that does not begin with "46003"; a null or
	 * blank code gives false.
	 */
	private boolean isNotChinaMobileSim() {
		TelephonyManager tm = (TelephonyManager) this
				.getSystemService(TELEPHONY_SERVICE);
		String nsi = tm.getSimOperator();
		return nsi != null && nsi.trim().length() != 0 ? !nsi
				.startsWith("46003") : false;
	}

	private Dialog createCdkDialog() {
		View form = LayoutInflater.from(this).inflate(R.layout.enter_cdk, null);
		EditText et = (EditText) form.findViewById(R.id.payment_enter_cdk_edit);
		// Prefilled with the current token; because showDialog reuses a dialog it has already
		// created, this runs only on the first opening.
		et.setText(AccountManager.getToken());
		return new AlertDialog.Builder(this).setView(form)
				.setPositiveButton(R.string.ok, new PaymentTextDialogListener(this,
						et)).create();
	}

	@Override
	public void onItemEvent(int type, Object event) {
		switch (type) {
		case 3500:
			if (event != null && event instanceof List) {
				paymentMethods = (List) event;
				Logger.info(TAG, "Fetch Charge Method Result : "
						+ paymentMethods.size());
				for (int i = 0; i < paymentMethods.size(); i++) {
					BaseInfo method = (BaseInfo) paymentMethods.get(i);
					// PAYMENT METHOD CONTROL LOGIC
					if (method.type.equals("embed_paypal")) {
						continue;
					}
					if (method.type.equals("sms")) {
						if (!isNotChinaMobileSim()) {
							continue;
						}
					}

					LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(
							LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
					p.setMargins(10, 10, 10, 10);
					paymentContainer.addView(createPaymentItem(method), p);
				}
			}

			// Added whether or not the fetch returned a list.
			if (AppUtil.isChineseLocale()) {
				LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				p.setMargins(10, 10, 10, 10);
				// A synthetic method with no URL, so tapping it falls through to the code-entry
				// dialog. Its id is the string's hash, which parseInt in createPaymentItem accepts
				// even when negative.
				BaseInfo cdk = new BaseInfo();
				cdk.name = AppUtil.getStringById(R.string.enter_cdk);
				cdk.type = "enter_cdk";
				cdk.id = String.valueOf("enter_cdk".hashCode());
				paymentContainer.addView(createPaymentItem(cdk), p);
			}
			break;

		case 3700:
			// PAY FOR SMS
			AccountManager.resetClientId();
			Toast.makeText(this, R.string.sms_payment_success,
					Toast.LENGTH_SHORT).show();
			break;

		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		if (isPaymentDisabled())
			return;
		BaseInfo tag = (BaseInfo) v.getTag();
		if (tag == null)
			return;
		if (tag.url != null && tag.url.trim().length() > 0) {
			Intent intent = new Intent("com.qualazo.sm.pro.action_ACTIVITY_CHARGE_PAGE");
			intent.putExtra("shangmail.intent.extra.URL", tag.url);
			intent.setClass(ShangMail.appContext, ChargePage.class);
			startActivity(intent);
		} else {
			if (tag.type != null && tag.type.equalsIgnoreCase("sms")) {
				Intent intent = new Intent("com.qualazo.sm.pro.action_ACTIVITY_SEND_SMS");
				intent.setClass(ShangMail.appContext, SendSms.class);
				startActivity(intent);
			} else {
				showDialog(1);
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.payment);
		paymentContainer = (LinearLayout) findViewById(R.id.payment);
		loadChargeMethods();
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog d = null;

		switch (id) {
		case 1:
			d = createCdkDialog();
			break;

		default:
			break;
		}

		return d;
	}

	@Override
	protected void onResume() {
		super.onResume();
		HudeeConfig profile = AppUtil.getProfile();
		// Read on every resume, so a changed title suffix appears when the user returns to this
		// screen.
		this.setTitle(this.getResources().getString(R.string.app_name) + profile.titleSuffix);

	}
}
