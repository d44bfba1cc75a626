package com.qualazo.sm.pro.android.activity;

import android.view.View;

class CrashReportCloseListener2 implements View.OnClickListener {

	final CrashReportDialog owner;

	CrashReportCloseListener2(CrashReportDialog owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		// Sends the report, then closes the crash report dialog.
		owner.sendReport();
		owner.finish();
	}

}
