/*
 * Wraps one model EmailMessage as a ParcelableValue for attachment notifications.
 */
package com.qualazo.sm.pro.message;

import com.qualazo.sm.pro.model.EmailMessage;

public class AttachParcel extends ParcelableValue 
{
	public AttachParcel(EmailMessage email) {
		super(email);
	}
}
