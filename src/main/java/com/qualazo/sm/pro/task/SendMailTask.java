/*
 * Sends mail as task 2000. A short toast replaces the progress dialog. Only messages passing the
 * attachment check go to MailManager.sendMail, and each success shows a toast. When none of them
 * fails, a final toast follows. The message field tracks the message being sent, so handleError
 * can mark that message and build its edit intent. createError turns thrown errors into the
 * ServiceException types that handleError branches on.
 */
package com.qualazo.sm.pro.task;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.qualazo.sm.pro.R;
import com.qualazo.sm.pro.ShangMail;
import com.qualazo.sm.pro.android.activity.ItemCallback;
import com.qualazo.sm.pro.f.ClientException;
import com.qualazo.sm.pro.f.ConnectionException;
import com.qualazo.sm.pro.f.ProtocolException;
import com.qualazo.sm.pro.f.ServiceException;
import com.qualazo.sm.pro.database2.AppUtil;
import com.qualazo.sm.pro.mail.task.MailManager;
import com.qualazo.sm.pro.mail.task.NotificationHelper;
import com.qualazo.sm.pro.model.MailSummary;
import com.qualazo.sm.pro.util.AttachmentUtils;
import com.qualazo.sm.pro.util.HandlerRegistry;

import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Sends messages; on failure the message is saved as a draft or marked as
 * failed, and an alert notification is shown.
 */
public class SendMailTask extends BaseTask {

	/**
	 * Used for the final toast; it stays null with the one-argument constructor, which skips that
	 * toast.
	 */
	Context activity;
	/**
	 * Set before each send attempt; handleError reads and changes this message.
	 */
	private MailSummary message;

	public SendMailTask(ItemCallback callback) {
		this(callback, null);
	}

	public SendMailTask(ItemCallback callback, Context context) {
		super(callback, context, R.string.email_sending);
		activity = context;
	}

	/**
	 * IOException and OutOfMemoryError both become ConnectionException, so handleError saves the
	 * message as a draft; anything else becomes ServiceException(-1, message) and takes the retry
	 * branch.
	 */
	@Override
	protected ServiceException createError(Throwable e) {
		if (e instanceof IOException) {
			return new ConnectionException();
		} else if (e instanceof OutOfMemoryError) {
			return new ConnectionException();
		}
		
		return new  ServiceException(-1, e.getMessage());
	}
	
	@Override
	protected int getTaskId() {
		return 2000;
	}

	@Override
	protected void runTask(Object[] argument) throws ClientException, ProtocolException, FileNotFoundException {
		sendMessages((MailSummary[]) argument);
	}

	@Override
	protected boolean needsNetwork() {
		return false;
	}

	/**
	 * Shows a short toast instead of a dialog; nothing is shown when context is null.
	 */
	@Override
	protected void showProgressDialog() {
		if (context != null) {
			Toast.makeText(context, AppUtil.getStringById(R.string.email_sending), Toast.LENGTH_SHORT).show();
		}
	}

	protected void sendMessages(MailSummary... messages) throws ClientException, ProtocolException, FileNotFoundException {
		MailSummary pending[] = messages;
		int total = pending.length;
		// Starts true and is ANDed with each result. Skipped messages and an empty array leave it
		// true, so the final toast still shows.
		boolean allSent = true;
		for (int i = 0; i < total; i++) {
			MailSummary m = pending[i];
			message = m;
			// Only messages for which hasAttachment is true are sent.
			if (AttachmentUtils.hasAttachments(m.attachments)) {
				boolean sent = MailManager.sendMail(m);
				allSent &= sent;
				// The toast is posted to the UI thread, because this runs on the task's worker
				// thread.
				if (sent && context != null) {
					((Activity) context).runOnUiThread(() -> Toast.makeText(ShangMail.appContext, AppUtil.getStringById(R.string.email_send_ok), Toast.LENGTH_LONG).show());
				}
			}
		}

		if (allSent && activity != null) {
			((Activity) activity).runOnUiThread(new ToastRunnable(this));
		}
	}

	@Override
	protected boolean handleError(ServiceException errorContext) {
		// Does nothing for a null error. It needs message to be set by sendMessages first.
		if (errorContext != null) {
			String title = AppUtil.getStringById(R.string.email_send_fail);
			String message = null;
			Intent intent = null;
			// ProtocolException only reports the storage problem; sentStatus 1 chooses the text
			// that the mail was sent.
			if (errorContext instanceof ProtocolException) {
				if (this.message.sentStatus != 1) {
					message = AppUtil.getStringById(R.string.send_mail_fail_and_not_enough_space_to_save_draft);
				} else {
					message = AppUtil.getStringById(R.string.email_send_ok_not_enough_storage_space_to_save);
				}
			} else {
				if (errorContext instanceof ConnectionException) {
					// Clears the draft link and state before storing under type 3, so the message
					// is saved as a new draft.
					this.message.draftUri = null;
					this.message.modified = false;
					this.message.sentStatus = 0;
					try {
						MailManager.markMailType(this.message, 3);
						message = AppUtil.getStringById(R.string.email_send_fail_and_save_as_draft);
						intent = buildEditIntent();
					} catch (ProtocolException e) {
						// A ProtocolException from storing recurses once to report the storage
						// message.
						handleError(e);
						return false;
					}

				} else {
					// Status 2 and type 1 mark a failed send. The failure action is then
					// dispatched to OtherMessageList.
					this.message.sentStatus = 2;
					try {
						MailManager.markMailType(this.message, 1);
						HandlerRegistry
								.dispatch(this.message, "OtherMessageList",
										"com.qualazo.sm.pro.action.SEND_MAIL_FAILED");
						message = AppUtil.getStringById(R.string.email_send_fail_please_retry);
						intent = buildEditIntent();
					} catch (ProtocolException e) {
						handleError(e);
						return false;
					}
				}
			}

			showNotification(title, message, intent);
		}

		// Every path returns false.
		return false;
	}

	/**
	 * Opens the editor in edit mode with the message in its changed state.
	 */
	private Intent buildEditIntent() {
		Intent intent = new Intent("act_message_edit");
		intent.putExtra("edit", true);
		intent.putExtra("Email", message);
		return intent;
	}

	/**
	 * Uses the alert icon; a null intent is passed on for the storage-error cases.
	 */
	private void showNotification(String title, String message, Intent intent) {
		NotificationHelper.showAlertNotification(R.drawable.ic_alert, title,
				message, intent);
	}
}
