/*
 * Prepares an SMS payment: once configuration arrives, the confirm button opens the phone's SMS
 * composer with a service code as the body and a service number as the recipient. onCreate only
 * continues when the SIM is ready and its operator code does not start with "46003". In that case
 * it registers a receiver for "SENT_SMS_ACTION" on the application context and starts
 * ProcessQueueTask. The task's 2900 event makes the activity read the "PMOS0801" account key and
 * parse it into codes and numbers, which enables the button. The intent's SP type extra decides
 * which code and number pair is sent.
 */
package com.qualazo.sm.pro.android.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.qualazo.sm.pro.R;
import com.qualazo.sm.pro.ShangMail;
import com.qualazo.sm.pro.mail.task.AccountManager;
import com.qualazo.sm.pro.task.ProcessQueueTask;
import com.qualazo.sm.pro.util.Logger;

public class ConfirmSmsPayment extends Activity implements
		android.view.View.OnClickListener, ItemCallback {

	static final String logTag = ConfirmSmsPayment.class.getSimpleName();
	private Button confirmButton;
	private String cuSpNumber;
	private String cmSpNumber;
	private String cmSpCode;
	private String cuSpCode;
	private BroadcastReceiver smsSentReceiver = new SmsSentReceiver(this);
	private boolean receiverRegistered = false;

	/**
	 * Example: "CM:abc:123;CU:def:456" splits at the last ';' into "CM:abc:123" and "CU:def:456".
	 * Each part then splits at its last ':', giving CM code "abc" with number "123", and CU code
	 * "def" plus the account id with number "456". Without a ';' neither regex matches, and both
	 * halves are the whole string.
	 */
	private void parseSpInfo(String spInfo) {
		if (spInfo != null) {
			String cmStr = spInfo.replaceFirst("(.+);(.+)", "$1");
			String cuStr = spInfo.replaceFirst("(.+);(.+)", "$2");
			if (cmStr.startsWith("CM:")) {
				cmSpCode = cmStr.replaceFirst("(.+):(.+)", "$1").replace("CM:",
						"");
				cmSpNumber = cmStr.replaceFirst("(.+):(.+)", "$2");
			}
			if (cuStr.startsWith("CU:")) {
				String accountId = AccountManager.getUserAccount().accountId;
				cuSpCode = cuStr.replaceFirst("(.+):(.+)", "$1").replace("CU:",
						"") + accountId;
				cuSpNumber = cuStr.replaceFirst("(.+):(.+)", "$2");
			}
			// The button is enabled only when both codes were found, whichever one the intent
			// later asks for.
			if (cmSpCode == null || cuSpCode == null) {
				Logger.warn(logTag, "does not match SP");
				return;
			}
			confirmButton.setEnabled(true);
		}
	}

	private boolean isNotChinaMobile() {
		boolean notCM = false;
		TelephonyManager mgr = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		// A SIM that is not ready shows a toast and returns false, so onCreate skips the receiver
		// and the config load, and the button stays disabled.
		boolean simReady = (mgr.getSimState() == TelephonyManager.SIM_STATE_READY);
		if (!simReady) {
			confirmButton.setEnabled(false);
			Toast.makeText(this, "SIM card Abnormal", Toast.LENGTH_SHORT)
					.show();
			return false;
		}
		String opt = mgr.getSimOperator();
		// A blank operator code also leaves notCM false.
		if (opt != null && opt.trim().length() != 0) {
			notCM = !opt.startsWith("46003");

		}
		return notCM;
	}

	private void registerSmsReceiver() {

		IntentFilter filter = new IntentFilter();
		filter.addAction("SENT_SMS_ACTION");
		// The receiver is registered on the application context, so it outlives this activity
		// unless onDestroy unregisters it; receiverRegistered records that it was registered.
		ShangMail.appContext.registerReceiver(smsSentReceiver, filter);
		receiverRegistered = true;
	}

	private void prepareSmsPayment() {

	}

	private void bindViews() {
		confirmButton = (Button) findViewById(R.id.confirm_sms_payment_confirm_btn);
		confirmButton.setEnabled(false);
		confirmButton.setOnClickListener(this);
	}

	private void sendSms() {
		String[] str = getSpInfo();
		if (str != null) {
			Uri uri = Uri.parse("smsto:" + str[1]);
			Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
			intent.putExtra("sms_body", str[0]);
			// This only opens the composer with the body filled in; the user still has to send the
			// message there.
			startActivity(intent);
			finish();
		}
	}

	private String[] getSpInfo() {
		Intent i = getIntent();
		String spType = i.getStringExtra("shangmail.intent.extra.SP_TYPE");
		String[] spInfo = null;
		// Any other or missing SP type returns null, so sendSms does nothing.
		if ("SP_TYPE_CM".equals(spType)) {
			if (cmSpCode == null || cmSpCode.trim().length() == 0) {
				return null;
			}
			spInfo = new String[] { cmSpCode, cmSpNumber };
		} else if ("SP_TYPE_CU".equals(spType)) {
			if (cuSpCode == null || cuSpCode.trim().length() == 0) {
				return null;
			}
			spInfo = new String[] { cuSpCode, cuSpNumber };
		}
		return spInfo;
	}

	private void loadSpConfig() {
		new ProcessQueueTask(this, this, R.string.loading).execute();
	}

	@Override
	public void onItemEvent(int eventCode, Object object) {

		switch (eventCode) {
		case 2900:
			String spSetting = AccountManager.getAccountKey("PMOS0801");
			parseSpInfo(spSetting);
			return;
		}

	}

	@Override
	public void onClick(View v) {
		if (v.getId() == confirmButton.getId()) {
			// The button stays disabled if getSpInfo returns null, since sendSms then neither
			// starts the composer nor finishes.
			confirmButton.setEnabled(false);// prevent multiple click
			sendSms();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.confirm_sms_payment);
		bindViews();
		if (isNotChinaMobile()) {
			registerSmsReceiver();
			loadSpConfig();
			prepareSmsPayment();
		}

	}

	@Override
	protected void onDestroy() {
		// Guards against unregistering a receiver that was never registered, which Android rejects
		// with an exception.
		if (receiverRegistered) {
			ShangMail.appContext.unregisterReceiver(smsSentReceiver);
			receiverRegistered = false;
		}
		super.onDestroy();
	}

}
