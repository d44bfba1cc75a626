package com.qualazo.sm.pro.response;

import com.qualazo.sm.pro.xml.MxmlNode;

/**
 * Reply to Profile: whether a newer client is out and where to get it,
 * {@code <version latest url update="1|0"/>}.
 */
public class ClientInfoResponse extends ApiResponse {

	public ClientInfoResponse(ApiResponse response) {
		this.root = response.root;
	}

	private MxmlNode version() {
		return root.getElement(null, "response").getElement(null, "version");
	}

	public boolean hasNewVersion() {
		return version() != null && "1".equals(version().getAttributeValue(null, "update"));
	}

	public String getUrl() {
		return version() == null ? null : version().getAttributeValue(null, "url");
	}
}
