package com.qualazo.sm.pro.task;

import android.content.Context;

import com.qualazo.sm.pro.android.activity.ItemCallback;
import com.qualazo.sm.pro.database2.AppUtil;
import com.qualazo.sm.pro.g.RequestTask;
import com.qualazo.sm.pro.mail.task.EmailAccountManager;
import com.qualazo.sm.pro.mail.task.MailManager;
import com.qualazo.sm.pro.mail.task.ProfileManager;
import com.qualazo.sm.pro.protocol.request.ProfileRequest;
import com.qualazo.sm.pro.response.ClientInfoResponse;

/**
 * After a login: reloads the e-mail accounts, the settings and the filters from the server, then
 * asks whether a newer client is out; the result is that answer (ClientInfoResponse).
 */
public class RefreshTask extends BaseTask {

	public RefreshTask(ItemCallback callback, Context context) {
		super(callback, context);
	}

	@Override
	protected int getTaskId() {
		return 3100;
	}

	@Override
	protected void runTask(Object[] argument) {
		EmailAccountManager.refreshAccounts();
		ProfileManager.fetchProfile();
		MailManager.syncAllFolders();
		ProfileRequest request = new ProfileRequest();
		request.writeDeviceInfo(AppUtil.createDeviceInfo());
		setResult(new ClientInfoResponse(RequestTask.send(request)));
	}
}
