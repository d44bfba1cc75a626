/*
 * Wraps one MailAccount as a ParcelableValue for account notifications.
 */
package com.qualazo.sm.pro.message;

import com.qualazo.sm.pro.model.MailAccount;

public class EmailAccountValue extends ParcelableValue {

	public EmailAccountValue(MailAccount account)
	{
		super(account);
	}
}
