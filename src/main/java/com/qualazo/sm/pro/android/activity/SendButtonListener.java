/*
 * Click listener whose action depends on folder type. Type 3 resends the selected mails, type 4
 * moves them, and other types change their status. The operation bar is hidden in every case.
 */
package com.qualazo.sm.pro.android.activity;

import android.view.View;
import android.widget.Toast;

import com.qualazo.sm.pro.R;
import com.qualazo.sm.pro.model.MailSummary;

import java.util.ArrayList;

class SendButtonListener implements View.OnClickListener {
	final MessageList list;
	
	SendButtonListener(MessageList l) {
		list = l;
	}

	public void onClick(View v) {
		if (list.folderType == 3) {
			ArrayList<MailSummary> selectdMails = list.takeSelectedMails();
			// With no selection or a null one, a toast is shown and nothing is resent.
			if (selectdMails != null && selectdMails.size() > 0) {
				list.resendMails(selectdMails
						.toArray(new MailSummary[selectdMails.size()]));
			} else {
				Toast.makeText(list, R.string.email_toaddr_errant,
						Toast.LENGTH_SHORT).show();
			}
		} else if (list.folderType == 4) {
			list.moveSelectedMails();
		} else {
			list.changeEmailStatus();
		}
		list.hideOperationBar();
	}
}
