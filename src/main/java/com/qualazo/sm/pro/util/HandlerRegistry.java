/*
 * Keeps a name-to-Handler map that screens fill with register and clear with unregister, and sends
 * mail events to them as Android Messages. Every dispatch, sendAction and notifyMailSent variant
 * ends in the Bundle form of send. That form looks up the handler, tags the bundle with the action
 * and posts the message. Mails travel as EmailValue parcelables together with the first mail's id.
 */
package com.qualazo.sm.pro.util;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.qualazo.sm.pro.R;
import com.qualazo.sm.pro.message.EmailValue;
import com.qualazo.sm.pro.model.MailSummary;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The handlers of the open screens by name ("MessageList", "OtherMessageList", "MessageView", ...),
 * and the mail events sent to them: a message of what = R.string.updateing whose bundle holds the
 * action under com.qualazo.sm.pro.action.MAIL_EXPIRE, as the screens' handlers read it.
 */
public final class HandlerRegistry {

	private static final String ACTION = "com.qualazo.sm.pro.action.MAIL_EXPIRE";
	/**
	 * The map is synchronized so screens and worker threads can register and send at the same
	 * time; LinkedHashMap keeps registration order for getHandlers.
	 */
	private static final Map<String, Handler> handlers = Collections.synchronizedMap(new LinkedHashMap<String, Handler>());

	private HandlerRegistry() {
	}

	public static void register(String key, Handler handler) {
		handlers.put(key, handler);
	}

	public static void unregister(String key) {
		handlers.remove(key);
	}

	public static Handler get(String key) {
		return handlers.get(key);
	}

	public static Handler getHandler(String key) {
		return get(key);
	}

	public static List<Handler> getHandlers() {
		synchronized (handlers) {
			// Iterating the values of a synchronized map needs its lock; the copy lets callers
			// iterate without holding it.
			return new ArrayList<Handler>(handlers.values());
		}
	}

	/** Mails removed as expired: the screen drops them by id. */
	public static void dispatch(String key, Object mails) {
		ArrayList<String> ids = new ArrayList<String>();
		// The mails must be a List of MailSummary; a null argument throws NullPointerException
		// here.
		for (Object mail : (List) mails) {
			ids.add(((MailSummary) mail).id);
		}
		Bundle data = new Bundle();
		data.putStringArrayList("IDS", ids);
		send(key, "com.qualazo.sm.pro.action.DELETE_EXPIRE_MAIL", data);
	}

	public static void dispatch(String key, String action, List mails) {
		// An empty list sends a bundle that holds only the action.
		send(key, action, (MailSummary[]) mails.toArray(new MailSummary[mails.size()]));
	}

	public static void dispatch(MailSummary mail, String key, String action) {
		send(key, action, mail);
	}

	public static void sendAction(String key, String action) {
		send(key, action, new Bundle());
	}

	public static void sendBroadcast(String key, String action) {
		sendAction(key, action);
	}

	public static void notifyMailSent(MailSummary mail) {
		send("MessageList", "com.qualazo.sm.pro.action.SEND_MAIL", mail);
		send("OtherMessageList", "com.qualazo.sm.pro.action.SEND_MAIL", mail);
	}

	private static void send(String key, String action, MailSummary... mails) {
		Bundle data = new Bundle();
		if (mails.length > 0) {
			EmailValue[] values = new EmailValue[mails.length];
			for (int i = 0; i < mails.length; i++) {
				values[i] = new EmailValue(mails[i]);
			}
			// The single-mail keys hold the first mail even when several mails are sent.
			data.putString("shangmail.intent.extra.EMAIL_ID", mails[0].id);
			data.putParcelable("shangmail.intent.extra.EMAIL_INSTANCE", values[0]);
			data.putParcelableArray("shangmail.intent.extra.EMAIL_INSTANCE_ARRAY", values);
		}
		send(key, action, data);
	}

	/** Nothing is sent when no screen of that name is open. */
	private static void send(String key, String action, Bundle data) {
		Handler handler = get(key);
		if (handler != null) {
			// Every event uses the same what value, so handlers tell events apart by the action
			// string in the bundle.
			Message msg = handler.obtainMessage(R.string.updateing);
			data.putString(ACTION, action);
			msg.setData(data);
			handler.sendMessage(msg);
		}
	}
}
