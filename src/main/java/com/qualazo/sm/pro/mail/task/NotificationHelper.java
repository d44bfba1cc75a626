package com.qualazo.sm.pro.mail.task;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.qualazo.sm.pro.R;
import com.qualazo.sm.pro.model.HudeeConfig;
import com.qualazo.sm.pro.model.MailSummary;
import com.qualazo.sm.pro.model.SwitchSettings;
import com.qualazo.sm.pro.util.Logger;

import java.io.File;
import java.util.ArrayList;

/**
 * Status-bar notices (new mail, unread mail at boot, storage full, send failure, saved attachment)
 * and the broadcast that hands server change notices to PushEventReceiver.
 */
public class NotificationHelper {
	private static final String TAG = NotificationHelper.class.getSimpleName();
	private static final int MAIL_ID = 1;
	private static final int ALERT_ID = 2;
	private static final int CUSTOM_ID = 3;
	private static final int STORAGE_ID = 4;

	private static Context context;
	/** New mails announced since the user last looked at the inbox. */
	private static final ArrayList<MailSummary> newMails = new ArrayList<MailSummary>();

	public static void setContext(Context c) {
		context = c;
	}

	/**
	 * Passes the changed items to PushEventReceiver; a null result (nothing fetched) is dropped.
	 */
	public static void broadcastNewItems(SwitchSettings settings) {
		if (settings == null) {
			return;
		}
		Intent intent = new Intent("com.qualazo.sm.pro.action.NEW_ITEM_ARRIVED");
		intent.putExtra("com.qualazo.sm.pro.data.CHANGED_ITEMS", settings);
		context.sendBroadcast(intent);
	}

	/**
	 * Collects a new mail; on the last one the new-mail notice is raised. (null, true) raises it
	 * for what has been collected.
	 */
	public static void setCurrentMail(MailSummary mail, boolean last) {
		synchronized (newMails) {
			if (mail != null) {
				newMails.add(mail);
			}
			if (!last || newMails.size() == 0) {
				return;
			}
			MailSummary latest = newMails.get(newMails.size() - 1);
			String title = newMails.size() == 1 ? context.getString(R.string.notify_new_mail)
					: context.getString(R.string.notify_new_mails, newMails.size());
			String text = newMails.size() == 1 ? latest.from + ": " + latest.subject : latest.subject;
			notify(MAIL_ID, buildMailNotice(title, text, newMails.size()));
		}
	}

	/**
	 * The unread mail waiting at boot, counted as the inbox badge counts it.
	 */
	public static void showUnreadCount() {
		int unread = MailManager.getFolderCount(0);
		if (unread > 0) {
			notify(MAIL_ID, buildMailNotice(context.getString(R.string.notify_unread_mails, unread),
					context.getString(R.string.app_name), unread));
		}
	}

	public static void showStorageFullNotification() {
		showAlert(STORAGE_ID, R.drawable.ic_alert, context.getString(R.string.notify_storage_full),
				context.getString(R.string.not_enough_storage_space), new Intent("act_list_inbox"));
	}

	public static void showAlertNotification(int icon, String title, String msg, Intent intent) {
		showAlert(ALERT_ID, icon, title, msg, intent);
	}

	public static void showNotification(int icon, String title, String text, Intent intent) {
		showAlert(CUSTOM_ID, icon, title, text, intent);
	}

	/**
	 * The notice opens the saved file from the profile's attachment folder.
	 */
	public static void showAttachmentNotification(String fileName) {
		Intent open = new Intent(Intent.ACTION_VIEW);
		open.setData(Uri.fromFile(new File(ProfileManager.getProfile().attachmentDir, fileName)));
		showAlert(CUSTOM_ID, R.drawable.message_list_receive_messages,
				context.getString(R.string.attach_is_exist), fileName, open);
	}

	/**
	 * Drops a mail that left the inbox from the new-mail notice.
	 */
	public static void clearMailNotification(String mailId) {
		synchronized (newMails) {
			boolean removed = false;
			for (int i = newMails.size() - 1; i >= 0; i--) {
				if (newMails.get(i).id != null && newMails.get(i).id.equals(mailId)) {
					newMails.remove(i);
					removed = true;
				}
			}
			if (newMails.size() == 0) {
				cancel(MAIL_ID);
			} else if (removed) {
				setCurrentMail(null, true);
			}
		}
	}

	public static void clearNotification() {
		synchronized (newMails) {
			newMails.clear();
			cancel(MAIL_ID);
		}
	}

	public static void resetNotifications() {
		clearNotification();
	}

	public static void cancelCustomNotification() {
		cancel(CUSTOM_ID);
	}

	public static void cancelAllNotifications() {
		synchronized (newMails) {
			newMails.clear();
		}
		manager().cancelAll();
	}

	private static void showAlert(int id, int icon, String title, String text, Intent intent) {
		Notification n = new Notification.Builder(context).setSmallIcon(icon).setTicker(title)
				.setContentTitle(title).setContentText(text).setAutoCancel(true)
				.setContentIntent(PendingIntent.getActivity(context, id, intent, 0)).build();
		notify(id, n);
	}

	/**
	 * Sound, vibration and light follow the profile's notification settings.
	 */
	private static Notification buildMailNotice(String title, String text, int count) {
		HudeeConfig profile = ProfileManager.getProfile();
		Notification.Builder b = new Notification.Builder(context)
				.setSmallIcon(R.drawable.message_list_receive_messages).setTicker(title)
				.setContentTitle(title).setContentText(text).setNumber(count).setAutoCancel(true)
				.setContentIntent(PendingIntent.getActivity(context, MAIL_ID, new Intent("act_list_inbox"), 0));
		int defaults = 0;
		if (profile.notifySound) {
			if (profile.ringtone != null && profile.ringtone.length() > 0) {
				b.setSound(Uri.parse(profile.ringtone));
			} else {
				defaults |= Notification.DEFAULT_SOUND;
			}
		}
		if (profile.notifyVibration) {
			defaults |= Notification.DEFAULT_VIBRATE;
		}
		if (profile.notifyLed) {
			b.setLights(0xff00ff00, 500, 2000);
		}
		return b.setDefaults(defaults).build();
	}

	private static NotificationManager manager() {
		return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	private static void notify(int id, Notification n) {
		Logger.debug(TAG, "notify " + id);
		manager().notify(id, n);
	}

	private static void cancel(int id) {
		manager().cancel(id);
	}
}
