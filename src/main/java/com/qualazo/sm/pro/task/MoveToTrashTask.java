/*
 * Moves the selected messages as task 1400, without a network requirement. The argument map's
 * entry supplies a message list and a destination code. Each selected message is stamped with the
 * destination, added once to an update list, deselected and has its notification cleared; with
 * includeThread, conversation members already in the destination folder are added too. The list
 * goes to MailManager.moveMailsToTrash in one call. Then each registered handler for MessageList,
 * SearchActivity and ThreadList gets a delete notice through HandlerHolder and EmailMessage.
 */
package com.qualazo.sm.pro.task;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.qualazo.sm.pro.R;
import com.qualazo.sm.pro.android.activity.ItemCallback;
import com.qualazo.sm.pro.mail.task.MailManager;
import com.qualazo.sm.pro.mail.task.NotificationHelper;
import com.qualazo.sm.pro.message.EmailMessage;
import com.qualazo.sm.pro.message.MessageProvider;
import com.qualazo.sm.pro.model.MailSummary;
import com.qualazo.sm.pro.util.HandlerRegistry;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Moves the selected messages to the given folder.
 */
public class MoveToTrashTask extends BaseTask {

	/**
	 * When true, conversation members are moved along with the selected message.
	 */
	private boolean includeThread;

	public MoveToTrashTask(ItemCallback callback, Context context,
			boolean includeThread) {
		super(callback, context, R.string.moveToTrash);
		this.includeThread = includeThread;
	}

	@Override
	protected int getTaskId() {
		return 1400;
	}

	@Override
	protected boolean needsNetwork() {
		return false;
	}

	@Override
	protected void runTask(Object[] argument) {
		moveMessages((Map[]) argument);
	}

	protected void moveMessages(Map... objects) {
		List selectedMessages = null;
		Integer destination = null;
		// The loop keeps overwriting both values, so with several entries only the last one
		// iterated is used.
		Iterator iterator = objects[0].entrySet().iterator();
		do {
			if (!iterator.hasNext()) {
				break;
			}
			Map.Entry entry = (Map.Entry) iterator.next();
			selectedMessages = (List) entry.getKey();
			destination = (Integer) entry.getValue();
		} while (true);
		List updates = new ArrayList();
		for (int i = 0; i < selectedMessages.size(); i++) {
			MailSummary msgs = (MailSummary) selectedMessages.get(i);
			// Unselected messages are skipped. Clearing selected below means a second run over the
			// same list skips them.
			if (!msgs.selected) {
				continue;
			}
			// Codes 5, 6, 7 and 9 are replaced by 0. The new value stays for later messages and
			// for the conversation lookup: with 6 in, each message gets originalFolder 0.
			if (destination.intValue() == 5
					|| destination.intValue() == 6
					|| destination.intValue() == 7
					|| destination.intValue() == 9) {
				destination = 0;
			}
			msgs.originalFolder = destination.intValue();
			// List.contains goes by MailSummary.equals, so a message reached twice is moved once.
			if (!updates.contains(msgs)) {
				updates.add(msgs);
			}
			msgs.selected = false;

			// deal with the thread
			if (includeThread
					&& !TextUtils.isEmpty(msgs.threadId)
					&& !msgs.id.equals(msgs.threadId)) {
				List convList = MailManager.getConversation(msgs,
						destination.intValue());
				for (int j = 0; j < convList.size(); j++) {
					MailSummary m = (MailSummary) convList.get(j);
					// Only conversation members that already sit in the destination folder are
					// stamped and added.
					if (destination.intValue() == m.folder && !updates.contains(m)) {
						m.originalFolder = destination.intValue();
						updates.add(m);
					}
				}
			}
			// Called for each selected message, after its conversation is handled.
			setResult(msgs);
			NotificationHelper.clearMailNotification(msgs.id);
		}

		// One batch call, after every selected message has been stamped.
		MailManager.moveMailsToTrash(updates);
		// Each screen gets its own array copy; screens with no registered handler are skipped.
		Handler handler = HandlerRegistry.getHandler("MessageList");
		if (handler != null) {
			sendUpdate(handler, (MailSummary[]) updates.toArray(new MailSummary[updates
					.size()]));
		}
		handler = HandlerRegistry.getHandler("SearchActivity");
		if (handler != null) {
			sendUpdate(handler, (MailSummary[]) updates.toArray(new MailSummary[updates
					.size()]));
		}
		handler = HandlerRegistry.getHandler("ThreadList");
		if (handler != null)
			sendUpdate(handler, (MailSummary[]) updates.toArray(new MailSummary[updates
					.size()]));
	}

	private void sendUpdate(Handler handler, MailSummary... messages) {
		if (handler != null) {
			// The task and handler are wrapped so EmailMessage can reach the handler through
			// MessageProvider.get.
			MessageProvider provider = new HandlerHolder(this, handler);
			EmailMessage msg = new EmailMessage(R.string.updateing, provider);
			// Delivers the moved messages as a delete notice, with the updating text as its
			// message.
			msg.notifyDelete((Object[]) messages);
		}
	}
}
