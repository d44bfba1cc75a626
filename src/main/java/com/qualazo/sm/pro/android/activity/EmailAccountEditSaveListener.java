/*
 * Click handler that passes every click to EmailAccountEdit.saveChanges, so all of the saving
 * logic stays in the activity.
 */
package com.qualazo.sm.pro.android.activity;

import android.view.View;

class EmailAccountEditSaveListener implements View.OnClickListener {
	
	final EmailAccountEdit activity;
	
	EmailAccountEditSaveListener(EmailAccountEdit ac){
		activity = ac;
	}

	@Override
	public void onClick(View v) {
		
		activity.saveChanges();
	}
	

}
