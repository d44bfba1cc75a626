/*
 * Closes the CrashReportDialog it was built with: any click on the attached view calls that
 * activity's finish method.
 */
package com.qualazo.sm.pro.android.activity;

import android.view.View;

class CrashReportCloseListener implements View.OnClickListener{
	
	final CrashReportDialog dialog;
	
	CrashReportCloseListener(CrashReportDialog rd){
		dialog = rd;
	}

	@Override
	public void onClick(View v) {
	    dialog.finish();   
		
	}

}
