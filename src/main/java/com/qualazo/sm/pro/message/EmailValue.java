/*
 * Wraps one MailSummary as a ParcelableValue for mail notifications.
 */
package com.qualazo.sm.pro.message;

import com.qualazo.sm.pro.model.MailSummary;

public class EmailValue extends ParcelableValue 
{	
	public EmailValue(MailSummary summary) 
	{
		super(summary);
	}
}
