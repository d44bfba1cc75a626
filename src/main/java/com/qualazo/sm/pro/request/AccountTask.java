package com.qualazo.sm.pro.request;

import com.qualazo.sm.pro.g.RequestTask;
import com.qualazo.sm.pro.model.MailAccount;
import com.qualazo.sm.pro.protocol.request.CreateRequest;
import com.qualazo.sm.pro.response.AccountResponse;
import com.qualazo.sm.pro.response.ApiResponse;

/**
 * Adds a mail account on the server. With autoSetup only the address and password go out and the
 * server finds the mail hosts itself (421 when it cannot); otherwise every setting is sent. The
 * reply is the stored account.
 */
public class AccountTask extends RequestTask {

	public AccountTask(MailAccount account, boolean autoSetup) {
		CreateRequest create = new CreateRequest();
		create.setTypeValue("Account");
		if (autoSetup) {
			create.updateAccount(account);
		} else {
			create.addAccount(account);
		}
		request = create;
	}

	@Override
	protected Object parse(ApiResponse response) {
		return new AccountResponse(response);
	}
}
