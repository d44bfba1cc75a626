package com.qualazo.sm.pro.android.activity;

import android.view.View;

class CrashReportSendListener implements View.OnClickListener {

	final CrashReportDialog owner;

	CrashReportSendListener(CrashReportDialog owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		// Sends the report, then closes the crash report dialog.
		owner.sendReport();
		owner.finish();
	}

}
