/*
 * Builds a "Charge" request; setCard appends a card element holding the card value and a force
 * flag.
 */
package com.qualazo.sm.pro.protocol.request;

import com.qualazo.sm.pro.xml.MxmlNode;

public class ChargeRequest extends RequestBase {

	/**
	 * 构造函数
	 */
	public ChargeRequest() {
		super();
		this.initRequest();
		this.setOperation("Charge");
	}

	/**
	 * 设置充值卡信息
	 *
	 * @param card
	 *            充值卡Id
	 * @param replaceExisting
	 *            是否覆盖已有的充值卡
	 */
	public void setCard(String card, boolean replaceExisting) {
		MxmlNode request = root.getOrCreateChild(null, "request");

		// <card>
		MxmlNode cardNode = request.createChild(null, "card");
		cardNode.addValue(null, "value", card);
		// The boolean becomes text: true gives "1" and false gives "0".
		cardNode.addValue(null, "force", replaceExisting ? "1" : "0");
		request.attach(MxmlNode.ELEMENT, cardNode);
	}
}
