/*
 * Builds a "List" request with a single type element; setTypeValue writes the type's value.
 */
package com.qualazo.sm.pro.protocol.request;

import com.qualazo.sm.pro.xml.MxmlNode;

/**
 * 邮件列表数据请求
 */
public class ListRequest extends RequestBase {

	/**
	 * 构造函数
	 */
	public ListRequest() {
		super();
		this.initRequest();
		this.setOperation("List");
		MxmlNode request = root.getOrCreateChild(null, "request");
		MxmlNode type = root.createChild(null, "type");
		// Attaching type to request lets setTypeValue find it through getOrCreateChild.
		request.attach(MxmlNode.ELEMENT, type);
	}

	/**
	 * 设置类型值
	 *
	 */
	public void setTypeValue(String parameter) {
		MxmlNode request = root.getOrCreateChild(null, "request");
		MxmlNode type = request.getOrCreateChild(null, "type");
		type.addValue(null, "value", parameter);
	}
}
