package com.qualazo.sm.pro.task;

import android.content.Context;

import com.qualazo.sm.pro.android.activity.ItemCallback;
import com.qualazo.sm.pro.g.RequestTask;
import com.qualazo.sm.pro.protocol.request.ListRequest;
import com.qualazo.sm.pro.response.ResponseParser;

/**
 * Loads the ways to pay the server offers: "order_charge" gives the payment methods (BaseInfo),
 * "embed_paypal" the PayPal goods (ExtendedInfo). The result is the list.
 */
public class PaymentTask extends BaseTask {

	private final String type;

	public PaymentTask(ItemCallback callback, Context context, int progressMessageId, String type) {
		super(callback, context, progressMessageId);
		this.type = type;
	}

	@Override
	protected int getTaskId() {
		return 3500;
	}

	@Override
	protected void runTask(Object[] argument) {
		ListRequest request = new ListRequest();
		request.setTypeValue(type);
		ResponseParser parser = new ResponseParser(RequestTask.send(request));
		setResult("embed_paypal".equals(type) ? parser.getPaypalItems() : parser.getPaymentMethods());
	}
}
