/*
 * Offers SMS payment buttons grouped by carrier prefix and hides the ones that do not fit the
 * SIM's operator code. The two "excellence" buttons open ConfirmSmsPayment with a CM or CU
 * service-provider type. The title is refreshed from the profile on every resume.
 */
package com.qualazo.sm.pro.android.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Button;

import com.qualazo.sm.pro.R;
import com.qualazo.sm.pro.database2.AppUtil;
import com.qualazo.sm.pro.model.HudeeConfig;

public class SendSms extends Activity implements android.view.View.OnClickListener {

	private static final String CLASS_NAME = SendSms.class.getName();
	private Button cmExcellenceButton;
	private Button cmGreenButton;
	private Button cuExcellenceButton;
	private Button cuGreenButton;

	private void bindViews() {
		cmExcellenceButton = (Button) findViewById(R.id.send_sms_cm_excellence);
		cmGreenButton = (Button) findViewById(R.id.send_sms_cm_green);
		cuExcellenceButton = (Button) findViewById(R.id.send_sms_cu_excellence);
		cuGreenButton = (Button) findViewById(R.id.send_sms_cu_green);

		cuExcellenceButton.setText(getResources().getString(
				R.string.pay_send_sms_cu_excellence));
		cuGreenButton.setText(getResources().getString(
				R.string.pay_send_sms_cu_green));
		cmExcellenceButton.setText(getResources().getString(
				R.string.pay_send_sms_cm_excellence));
		cmGreenButton.setText(getResources().getString(
				R.string.pay_send_sms_cm_green));

		// Only the two excellence buttons get this listener, so the green buttons have no click
		// action.
		cmExcellenceButton.setOnClickListener(this);
		cuExcellenceButton.setOnClickListener(this);
		// 获得sim卡的运营商类型
		applyOperatorVisibility();

	}

	/**
	 * 获得sim卡的运营商类型
	 */
	private void applyOperatorVisibility() {
		TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		// Prefixes 46000 and 46002 hide the cu buttons, 46001 hides the cm buttons, and 46003
		// hides all four. Any other code leaves all four visible.
		String imsi = tm.getSimOperator();
		if (imsi.startsWith("46000") || imsi.startsWith("46002")) {
			cuExcellenceButton.setVisibility(View.GONE);
			cuGreenButton.setVisibility(View.GONE);
		} else if (imsi.startsWith("46001")) {
			cmExcellenceButton.setVisibility(View.GONE);
			cmGreenButton.setVisibility(View.GONE);
		} else if (imsi.startsWith("46003")) {
			cmExcellenceButton.setVisibility(View.GONE);
			cmGreenButton.setVisibility(View.GONE);
			cuExcellenceButton.setVisibility(View.GONE);
			cuGreenButton.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		// The intent starts even when the view matches neither button. In that case no SP_TYPE
		// extra is added.
		Intent data = new Intent(this, ConfirmSmsPayment.class);
		if (v.getId() == cmExcellenceButton.getId()) {
			data.putExtra("shangmail.intent.extra.SP_TYPE", "SP_TYPE_CM");
		} else if (v.getId() == cuExcellenceButton.getId()) {
			data.putExtra("shangmail.intent.extra.SP_TYPE", "SP_TYPE_CU");
		}
		startActivity(data);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.send_sms_page);
		bindViews();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The title is rebuilt on each resume, so a changed suffix shows up when returning to the
		// screen.
		HudeeConfig config = AppUtil.getProfile();
		String name = getResources().getString(R.string.app_name);
		setTitle(name + config.titleSuffix);
	}
}
