/*
 * Builds a delete request for a filter or a mail account, keyed by that item's id, and reads the
 * reply as a ProfileResponse when the base class's execute runs.
 */
package com.qualazo.sm.pro.g;

import com.qualazo.sm.pro.model.MailAccount;
import com.qualazo.sm.pro.model.Recipient;
import com.qualazo.sm.pro.protocol.request.DeleteRequest;
import com.qualazo.sm.pro.response.ApiResponse;
import com.qualazo.sm.pro.response.ProfileResponse;

/**
 * Deletes a filter or a mail account on the server.
 */
public class AccountFilterTask extends RequestTask {

	public AccountFilterTask(Recipient filter) {
		request = delete("Filter", filter.id);
	}

	public AccountFilterTask(MailAccount account) {
		request = delete("Account", account.id);
	}

	/**
	 * MessageTask also uses this, with the type "Message"; the type string picks what the server
	 * deletes.
	 */
	static DeleteRequest delete(String type, String identity) {
		DeleteRequest delete = new DeleteRequest();
		delete.setType(type);
		delete.setIdentity(identity);
		return delete;
	}

	@Override
	protected Object parse(ApiResponse response) {
		return new ProfileResponse(response);
	}
}
