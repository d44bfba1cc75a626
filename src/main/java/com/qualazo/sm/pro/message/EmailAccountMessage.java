/*
 * Sends mail account notifications through BaseMessage. Only types 1, 3 and 4 (add, delete,
 * update) map to actions; change, error and attachment types get null. The constructor takes the
 * provider before the type, the reverse of AttachMessage.
 */
package com.qualazo.sm.pro.message;

import android.os.Handler;

import com.qualazo.sm.pro.model.MailAccount;

public class EmailAccountMessage extends BaseMessage implements MessageSender 
{
    public EmailAccountMessage(MessageProvider provider, int type)
	{
		super((Handler)provider.get(), type);
	}

    @Override
    public String getExtraKey() {
    	return "shangmail.intent.extra.EMAIL_ACCOUNT_INSTANCE";
    }

	@Override
	public String getActionForType(int type)
	{
		String action = null;
		switch(type)
		{
		case 1:
			action = "com.qualazo.sm.pro.action.EMAIL_ACCOUNT_ADD";
			break;
		case 3:
			action = "com.qualazo.sm.pro.action.EMAIL_ACCOUNT_DEL";
			break;
		case 4:
			action = "com.qualazo.sm.pro.action.EMAIL_ACCOUNT_UPDATE";
			break;
		}
		return action;
	}

	@Override
	public String getArrayExtraKey() {
		return "shangmail.intent.extra.EMAIL_ACCOUNT_INSTANCE_ARRAY";
	}

	@Override
	public ParcelableValue[] buildParcels()
	{
		ParcelableValue[] values = null;
		// args must be an actual MailAccount[]; null or empty args give null, so no parcels go
		// out.
		if(args != null && ((MailAccount[])args).length!=0)
		{
			values = new ParcelableValue[((MailAccount[])args).length];
			for(int i=0;i<((MailAccount[])args).length;i++)
			{
				values[i] = new EmailAccountValue(((MailAccount[])args)[i]); 
			}
		}
		return values;
	}
}
