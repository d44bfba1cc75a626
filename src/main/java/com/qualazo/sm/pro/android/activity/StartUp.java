/*
 * Entry activity that either shuts the app down or opens the inbox. An EXIT_APP extra of 1 calls
 * AppUtil.shutdown, then ShangMail.exitAll, then finishes this activity. Any other value,
 * including a missing extra read as 0, starts the act_list_inbox action.
 */
package com.qualazo.sm.pro.android.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.qualazo.sm.pro.ShangMail;
import com.qualazo.sm.pro.database2.AppUtil;

public class StartUp extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
        Intent data = getIntent();
        int exit = data.getIntExtra("EXIT_APP", 0);
        
        if(exit == 1){
        	AppUtil.shutdown();
        	
        	ShangMail.exitAll();
         	
		    StartUp.this.finish();
		}
		else{
			startActivity(new Intent("act_list_inbox")); 
		}
		
	}
}
