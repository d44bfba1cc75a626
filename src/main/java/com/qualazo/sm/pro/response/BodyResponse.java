package com.qualazo.sm.pro.response;

import com.qualazo.sm.pro.xml.MxmlNode;

/**
 * Reply to Preview: the web address of an attachment, {@code <url>address</url>}.
 */
public class BodyResponse extends ApiResponse {

	public BodyResponse(ApiResponse response) {
		this.root = response.root;
	}

	public String getUrl() {
		MxmlNode url = root.getElement(null, "response").getElement(null, "url");
		return url == null ? null : url.getTextContent();
	}
}
