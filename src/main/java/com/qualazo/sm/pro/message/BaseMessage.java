/*
 * Base for senders that turn each notify call into an android Message posted to a Handler. Every
 * notify method stores its args in the shared field, asks the subclass for the action of a fixed
 * type number (add 1, change 2, delete 3, update 4, error 5, attach start 6, attach finish 7),
 * then builds the message. Building calls buildParcels, which reads those stored args. The
 * message's what is always the type given at construction, not the notify kind.
 */
package com.qualazo.sm.pro.message;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcel;

public abstract class BaseMessage implements MessageSender 
{
	private int messageType;
	private Handler handler;
	private Intent intent;
	/**
	 * Written by each notify method just before buildMessage runs; subclasses read it in
	 * buildParcels.
	 */
	protected Object[] args;

    public BaseMessage(Handler handler, int type)
	{
    	this.handler = handler;
		this.messageType = type;
	}
    
    
    public abstract String getExtraKey();
    public abstract String getArrayExtraKey();
    public abstract String getActionForType(int messageType);
	
	private Message buildMessage(String action) 
	{
		Message msg = new Message();
		
		Bundle b = new Bundle();
		Parcel p = Parcel.obtain();
		ParcelableValue[] parcels = buildParcels();

        // 获取 intent 中用户当前所在的版面位置
        int intentPosition = -1;
        // Position stays -1 when there is no intent or it has no extras; with extras but no such
        // key, getInt gives 0.
        if (intent != null) {
            Bundle dataBundle = intent.getExtras();
            if(dataBundle != null) {
                intentPosition = dataBundle.getInt("shangmail.intent.extra.ADAPTER_POSITION");
            }
        }
        b.putInt("shangmail.intent.extra.ADAPTER_POSITION", intentPosition);

        if (action != null) {
			// Omitted when the subclass has no action for the type.
			b.putString("com.qualazo.sm.pro.action.MAIL_EXPIRE", action);
		}
		
		if(parcels != null) {
			b.putParcelableArray(getArrayExtraKey(), parcels);
			// parcels[0] relies on buildParcels never returning an empty array; the shown
			// subclasses return null instead.
			b.putParcelable(getExtraKey(), parcels[0]);
		}
		msg.setData(b);
		msg.what = messageType;
		return msg;
	}
	
	public abstract ParcelableValue[] buildParcels();

	@Override
	public void notifyAdd(Object... args) 
	{
		this.args = args;
		Message msg = buildMessage(getActionForType(1));
		
		// With a null handler the message is built and then dropped.
		if (handler != null) 
		{
			handler.sendMessage(msg);
		}
	}

	@Override
	public void notifyDelete(Object... args) 
	{
		this.args = args;
		Message msg = buildMessage(getActionForType(3));//删除邮件消息
		
		if (handler != null) 
		{
			handler.sendMessage(msg);
		}
	}

	@Override
	public void notifyChange(Object... args) 
	{
		this.args = args;
		Message msg = buildMessage(getActionForType(2));
		
		if (handler != null) 
		{
			handler.sendMessage(msg);
		}
	}

	@Override
	public void notifyUpdate(Object... args) 
	{
		this.args = args;
		Message msg = buildMessage(getActionForType(4));
		
		if (handler != null) 
		{
			handler.sendMessage(msg);
		}
	}

	@Override
	public void notifyError(Object... args) 
	{
		this.args = args;
		Message msg = buildMessage(getActionForType(5));
		
		if (handler != null) 
		{
			handler.sendMessage(msg);
		}
	}

	@Override
	public void notifyAttachDownStart(Object... args) {
		this.args = args;
		Message msg = buildMessage(getActionForType(6));
		
		if (handler != null) 
		{
			handler.sendMessage(msg);
		}
		
	}

	@Override
	public void notifyAttachDownFinish(Object... args) {
		this.args = args;
		Message msg = buildMessage(getActionForType(7));
		
		if (handler != null) 
		{
			handler.sendMessage(msg);
		}
	}
}
