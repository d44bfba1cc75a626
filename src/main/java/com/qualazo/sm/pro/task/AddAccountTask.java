/*
 * Runs account creation as task 1200 with the add-account progress text. Three outcomes are
 * possible: success or an ApiException leaves a null result, code 421 opens the settings screen
 * with a non-null result, and any other ClientException propagates.
 */
package com.qualazo.sm.pro.task;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.qualazo.sm.pro.R;
import com.qualazo.sm.pro.android.activity.ItemCallback;
import com.qualazo.sm.pro.f.ApiException;
import com.qualazo.sm.pro.f.ClientException;
import com.qualazo.sm.pro.mail.task.EmailAccountManager;
import com.qualazo.sm.pro.model.MailAccount;

/**
 * Adds an e-mail account; on error code 421 opens the account settings screen.
 */
public class AddAccountTask extends BaseTask {

	/**
	 * The error paths cast this to Activity, so they need an Activity; the one-argument
	 * constructor leaves it null.
	 */
	Context activity;

	public AddAccountTask(ItemCallback callback) {
		this(callback, null);
	}

	public AddAccountTask(ItemCallback callback, Context context) {
		super(callback, context, R.string.addEmailAccountProgress);
		activity = context;
	}

	@Override
	protected int getTaskId() {
		// Also used as the request code when starting the settings screen for code 421.
		return 1200;
	}

	protected void addAccount(MailAccount... accounts)
			throws ClientException {
		try {
			EmailAccountManager.addAccount(accounts[0], true);
			// A null result marks success here and on the ApiException path.
			this.result = null;
		} catch (ApiException e) {
			this.result = null;
			((Activity) activity)
					.runOnUiThread(new ShowAccountErrorToast(this));

			return;
		} catch (ClientException clientEx) {
			if (clientEx.code == 421) {
				Intent intent = new Intent("act_account_edit_setting");
				intent.putExtra("Account", accounts[0]);
				((Activity) activity).startActivityForResult(intent,
						getTaskId());
				// A non-null marker result sets the 421 path apart from success.
				this.result = new Object();
				return;
			}
			// Any other code is rethrown to the caller of runTask.
			throw clientEx;
		}
	}

	@Override
	protected void runTask(Object[] argument) throws ClientException {
		addAccount((MailAccount[]) argument);
	}

}
