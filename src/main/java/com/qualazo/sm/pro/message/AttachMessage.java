/*
 * Sends attachment notifications through BaseMessage to the Handler the provider returns. Only
 * types 5, 6 and 7 map to actions (error, download start, download finish); any other type gives
 * null, so no action is put in the Bundle.
 */
package com.qualazo.sm.pro.message;

import android.os.Handler;

import com.qualazo.sm.pro.model.EmailMessage;

public class AttachMessage extends BaseMessage implements MessageSender 
{
    public AttachMessage(int type, MessageProvider provider)
	{
    	super((Handler)provider.get(), type);
	}
    
    @Override
    public String getExtraKey() {
    	return "shangmail.intent.extra.ATTACH_INSTANCE";
    }

	@Override
	public String getActionForType(int type) 
	{
		String action = null;
		switch(type)
		{
		case 5:
			action = "com.qualazo.sm.pro.action.ERROR";
			break;
		case 6:
			action = "com.qualazo.sm.pro.action.ATTACH_DOWN_START";
			break;
		case 7:
			action = "com.qualazo.sm.pro.action.ATTACH_DOWN_FINISH";
			break;
		}
		return action;
	}

	@Override
	public String getArrayExtraKey() {
		return "shangmail.intent.extra.ATTACH_INSTANCE_ARRAY";
	}
	
	private ParcelableValue[] buildAttachParcels() {
		ParcelableValue[] emails = null;
		// args must be an actual EmailMessage[] because it is cast as a whole; null or empty args
		// yield null, so no parcels are sent.
		if(args != null && ((EmailMessage[])args).length != 0) {
			emails = new ParcelableValue[((EmailMessage[])args).length];
			for(int i = 0; i < ((EmailMessage[])args).length; i++) {
				emails[i] = new AttachParcel(((EmailMessage[])args)[i]);
			}
		}
		return emails;
	}

	@Override
	public ParcelableValue[] buildParcels()
	{
		return buildAttachParcels();
	}
}
