/*
 * Extends a message list with the other members of each message's conversation, then passes the
 * whole list to MailManager.resumeMails. This runs as task 3300, without a network requirement.
 */
package com.qualazo.sm.pro.task;

import android.content.Context;
import android.text.TextUtils;

import com.qualazo.sm.pro.android.activity.ItemCallback;
import com.qualazo.sm.pro.mail.task.MailManager;
import com.qualazo.sm.pro.model.MailSummary;
import com.qualazo.sm.pro.util.Logger;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Adds the other messages of each message's conversation to the list and
 * resumes all of them.
 */
public class AppendRelatedTask extends BaseTask {

	public AppendRelatedTask(ItemCallback callback, Context context,
			int progressMessageId) {
		super(callback, context, progressMessageId);
	}

	@Override
	protected int getTaskId() {
		return 3300;
	}

	@Override
	protected boolean needsNetwork() {
		return false;
	}

	@Override
	protected void runTask(Object[] argument) {
		appendRelatedMessages((List[]) argument);
	}

	protected void appendRelatedMessages(List... argument) {
		// argument[0] must be non-null; its size is logged before any work.
		Logger.info("AsyncTask", argument[0].size() + "");
		List messages = argument[0];
		List threadMessages = new ArrayList();
		// Seeded with the ids already in the list, so conversation members that are already
		// present are not added again.
		Set seenIds = new HashSet();
		for (int i = 0; i < messages.size(); i++) {
			seenIds.add(((MailSummary) messages.get(i)).id);
		}
		for (int i = 0; i < messages.size(); i++) {
			MailSummary message = (MailSummary) messages.get(i);
			// Only messages whose threadId is set and differs from their own id trigger a
			// conversation lookup in their own folder.
			if (!TextUtils.isEmpty(message.threadId)
					&& !message.id.equals(message.threadId)) {
				List convList = MailManager.getConversation(message,
						message.folder);
				for (int j = 0; j < convList.size(); j++) {
					MailSummary m = (MailSummary) convList.get(j);
					// Set.add returns false for an id already seen. For example, with a and b both
					// in thread t, a's lookup adds t, and b's lookup adds nothing.
					if (seenIds.add(m.id)) {
						threadMessages.add(m);
					}
				}
			}
		}
		// Changes the caller's list in place before resuming.
		messages.addAll(threadMessages);
		MailManager.resumeMails(messages);
	}
}
