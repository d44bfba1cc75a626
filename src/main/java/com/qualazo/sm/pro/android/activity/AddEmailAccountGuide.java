/*
 * Shows a list of provider icons as the first step of adding an account; a tap on a row is handled
 * by AccountTypeItemClickListener. The icon set depends on whether AppUtil reports a Chinese
 * locale, and each set ends with its own locale-specific 'others' entry.
 */
package com.qualazo.sm.pro.android.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.qualazo.sm.pro.R;
import com.qualazo.sm.pro.android.adapter.GuideAdapter;
import com.qualazo.sm.pro.database2.AppUtil;

public class AddEmailAccountGuide extends Activity{
	private ListView guideList;
	private ArrayAdapter adapter;
	/**
	 * Drawable ids shown as list rows; the account forms in this package switch on these same ids
	 * when they read their mail_type extra.
	 */
	Integer[] mailTypes;
	
	private void setupList(){
		if(AppUtil.isChineseLocale()) {
			mailTypes = new Integer[] {R.drawable.mail_gmail, R.drawable.mail_163, R.drawable.mail_hotmail, R.drawable.mail_qq, R.drawable.mail_exchange, R.drawable.mail_others_cn};
		}
		else {
			mailTypes = new Integer[] {R.drawable.mail_gmail, R.drawable.mail_hotmail, R.drawable.mail_aol, R.drawable.mail_comcast, R.drawable.mail_exchange, R.drawable.mail_others_en};
		}
		guideList = (ListView)findViewById(R.id.guide_list);
		adapter  = new GuideAdapter(this, R.layout.guide_item, mailTypes);
		guideList.setMinimumHeight(480);
		guideList.setAdapter(adapter);
		guideList.setOnItemClickListener(new AccountTypeItemClickListener(this));
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_account_guide);
		setupList();
	}
}
