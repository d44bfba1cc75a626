/*
 * Logs the result of an outgoing SMS for the payment confirmation screen by reading the
 * broadcast's result code; success and three SmsManager failures each get their own message.
 */
package com.qualazo.sm.pro.android.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.SmsManager;

import com.qualazo.sm.pro.util.Logger;

final class SmsSentReceiver extends BroadcastReceiver {

	final ConfirmSmsPayment owner;

	SmsSentReceiver(ConfirmSmsPayment owner) {
		this.owner = owner;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Any other result code falls through the switch without being logged.
		switch (getResultCode()) {
		case Activity.RESULT_OK:
			Logger.log(ConfirmSmsPayment.logTag, "send sms ok");
			break;
		case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
			Logger.log(ConfirmSmsPayment.logTag, "generic failure");
			break;
		case SmsManager.RESULT_ERROR_NULL_PDU:
			Logger.log(ConfirmSmsPayment.logTag, "null PDU failure");
			break;
		case SmsManager.RESULT_ERROR_RADIO_OFF:
			Logger.log(ConfirmSmsPayment.logTag, "radio off failure");
			break;
		}
	}

}
