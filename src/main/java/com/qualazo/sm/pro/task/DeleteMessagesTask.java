/*
 * Runs without a network check, walks the given list and collects every mail flagged selected or
 * deleted, along with its conversation when asked. Each mail is taken once; its new-mail notice is
 * cleared, all ids are deleted in one call, and the three list screens that have a registered
 * handler are told which mails went.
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
import com.qualazo.sm.pro.model.MailSummary;
import com.qualazo.sm.pro.util.HandlerRegistry;

import java.util.ArrayList;
import java.util.List;

/**
 * Deletes the selected (or deleted-flagged) mails of the list for good, with the rest of their
 * conversation when asked, and tells the list screens.
 */
public class DeleteMessagesTask extends BaseTask {

	private final boolean includeThread;

	public DeleteMessagesTask(ItemCallback callback, Context context, boolean includeThread) {
		super(callback, context, R.string.processing);
		this.includeThread = includeThread;
	}

	@Override
	protected int getTaskId() {
		return 3000;
	}

	@Override
	protected boolean needsNetwork() {
		return false;
	}

	@Override
	protected void runTask(Object[] argument) {
		List mails = ((List[]) argument)[0];
		List<MailSummary> deleted = new ArrayList<MailSummary>();
		List<String> ids = new ArrayList<String>();
		for (Object o : mails) {
			MailSummary mail = (MailSummary) o;
			// A mail qualifies by either flag, so one already marked deleted is taken even when it
			// is not selected.
			if (!mail.selected && !mail.deleted) {
				continue;
			}
			mail.selected = false;
			List thread = new ArrayList();
			thread.add(mail);
			// The conversation is fetched only for a mail whose thread id is set and differs from
			// its own id; mail.id must not be null here.
			if (includeThread && !TextUtils.isEmpty(mail.threadId) && !mail.id.equals(mail.threadId)) {
				thread.addAll(MailManager.getConversation(mail, mail.folder));
			}
			for (Object t : thread) {
				MailSummary m = (MailSummary) t;
				// The ids list removes duplicates, so a mail reached both by selection and through
				// a conversation is deleted and reported once.
				if (!ids.contains(m.id)) {
					ids.add(m.id);
					deleted.add(m);
					NotificationHelper.clearMailNotification(m.id);
				}
			}
		}
		// deleteMails is called even when ids is empty, as when nothing was selected.
		MailManager.deleteMails(ids);
		MailSummary[] removed = deleted.toArray(new MailSummary[deleted.size()]);
		for (String screen : new String[] { "MessageList", "SearchActivity", "ThreadList" }) {
			Handler handler = HandlerRegistry.getHandler(screen);
			if (handler != null) {
				new EmailMessage(R.string.updateing, new HandlerHolder(this, handler))
						.notifyDelete((Object[]) removed);
			}
		}
		// The callback gets only the first removed mail, or null when none qualified.
		setResult(removed.length > 0 ? removed[0] : null);
	}
}
