/*
 * Posts mail summary notifications to the provider's Handler without using BaseMessage. Each
 * notify method casts its args to MailSummary[] and calls an on method, which stores them in the
 * shared field, builds a Bundle with a fixed action and sends it. The mapping is notifyAdd to
 * NEW_MAIL, notifyDelete to DELETE_MAIL, notifyChange to SEND_MAIL, notifyUpdate to CHANGE_MAIL
 * and notifyError to ERROR; the two attachment callbacks send nothing. The adapter position comes
 * from the intent given to the second constructor, otherwise -1.
 */
package com.qualazo.sm.pro.message;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.qualazo.sm.pro.model.MailSummary;
import com.qualazo.sm.pro.util.Logger;

public class EmailMessage implements MessageSender {
	private final String tag = getClass().getName();
	private Intent intent;
	private Handler handler;
	private int messageType;
	/**
	 * Set by each on method just before buildMessage, which reads it through buildParcelables.
	 */
	private MailSummary[] emails;

	public EmailMessage(final int type, final MessageProvider provider) {
		messageType = type;
		handler = (Handler) provider.get();
	}

	public EmailMessage(final Intent intent, final int type, final MessageProvider provider) {
		this.intent = intent;
		messageType = type;
		handler = (Handler) provider.get();
	}

	private Message buildMessage(final String action) {
		Message msg = new Message();
		try {
			Bundle b = new Bundle();
			if(emails!=null){
				// An array prints its identity string here, not its elements.
				Logger.info(tag, emails.toString());
			}else{
				Logger.error(tag, "email is null");
			}
			if (emails != null) {
				EmailValue[] emailParcels = buildParcelables();
				if (emailParcels != null) {
					// Action and parcels are added only for a non-empty array; otherwise the
					// message carries just the position.
					b.putString("com.qualazo.sm.pro.action.MAIL_EXPIRE", action);
					b.putParcelable("shangmail.intent.extra.EMAIL_INSTANCE", emailParcels[0]);
					b.putParcelableArray("shangmail.intent.extra.EMAIL_INSTANCE_ARRAY", emailParcels);
				}
			}

			// 获取 intent 中用户当前所在的版面位置
			int intentPosition = -1;
			if (intent != null) {
				Bundle dataBundle = intent.getExtras();
				if (dataBundle != null) {
					intentPosition = dataBundle.getInt("shangmail.intent.extra.ADAPTER_POSITION");
				}
			}
			b.putInt("shangmail.intent.extra.ADAPTER_POSITION", intentPosition);

			msg.setData(b);
			msg.what = messageType;
		} catch (Exception e) {
			Logger.error(tag, e.getMessage(), e);
		}
		return msg;
	}

    /**
     * 将当前邮件包装为可序列化对象
     * @return EmailValue[]
     */
	private EmailValue[] buildParcelables() {
		try {
			EmailValue[] parcels = null;
			if (emails != null && emails.length != 0) {
				parcels = new EmailValue[emails.length];
				for (int i = 0; i < emails.length; i++) {
					parcels[i] = new EmailValue(emails[i]);
				}
			}
			return parcels;
		} catch (Exception e) {
			Logger.info(tag, "buildParcelable", e);
		}
		// Reached only when wrapping throws.
		return null;
	}

	public void onDelete(final MailSummary... emails) {
		Logger.info(tag, "on Delete Email");
		this.emails = emails;
		Message msg = buildMessage("com.qualazo.sm.pro.action.DELETE_MAIL");
		if (handler != null) {
			handler.sendMessage(msg);
		}
	}

	@Override
	public void notifyDelete(final Object[] args) {
		onDelete((MailSummary[]) args);
	}

	public void onNew(final MailSummary... emails) {
		Logger.info(tag, "on New Email: " + emails);
		//邮件为空时退出
		if (emails == null)
		{
			// Only onNew stops on null; the other on methods still send a message without action
			// or parcels.
			return;
		}
		this.emails = emails;
		Message msg = buildMessage("com.qualazo.sm.pro.action.NEW_MAIL");
		if (handler != null) {
			handler.sendMessage(msg);
		}
	}

	@Override
	public void notifyAdd(final Object[] args) {
		onNew((MailSummary[]) args);
	}

	public void onSend(final MailSummary... emails) {
		Logger.info(tag, "on Send Email");
		this.emails = emails;
		Message msg = buildMessage("com.qualazo.sm.pro.action.SEND_MAIL");
		if (handler != null) {
			handler.sendMessage(msg);
		}
	}

	@Override
	public void notifyChange(final Object[] args) {
		// Change notifications go out as SEND_MAIL, while notifyUpdate sends CHANGE_MAIL.
		onSend((MailSummary[]) args);
	}

	public void onChange(final MailSummary... emails) {
		Logger.info(tag, "on Change Email");
		this.emails = emails;
		Message msg = buildMessage("com.qualazo.sm.pro.action.CHANGE_MAIL");
		if (handler != null) {
			handler.sendMessage(msg);
		}
	}

	@Override
	public void notifyUpdate(final Object[] args) {
		onChange((MailSummary[]) args);
	}

	public void onError(final MailSummary... emails) {
		Logger.info(tag, "on Error");
		this.emails = emails;
		Message msg = buildMessage("com.qualazo.sm.pro.action.ERROR");
		
		if (handler != null) {
			handler.sendMessage(msg);
		}
	}

	@Override
	public void notifyError(final Object[] args) {
		onError((MailSummary[]) args);
	}

	//附件下载完毕
	@Override
	public void notifyAttachDownFinish(Object[] args) {
		onAttachDownFinish((MailSummary[])args);
	}
	
	/**
	 * Empty, so attachment notifications reach no handler from this class.
	 */
	public void onAttachDownFinish(final MailSummary... emails) {
		
	}

	@Override
	public void notifyAttachDownStart(Object[] args) {
		onAttachDownStart((MailSummary[])args);
	}

	public void onAttachDownStart(final MailSummary... emails) {
		
	}
}
