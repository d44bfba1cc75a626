/*
 * Lets the user choose one of two Exchange connection types through a radio group, showing
 * matching title, content and notice text for each. On Next, the launching intent's extras are
 * copied into a new intent together with the chosen type code. That intent goes to anonymous
 * registration when USER_ANON is true and to the add-account editor otherwise. Cancel just
 * finishes.
 */
package com.qualazo.sm.pro.android.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.qualazo.sm.pro.R;
import com.qualazo.sm.pro.util.Logger;

public class ExchangeDisplay extends Activity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener{
	
	private Button nextButton;
	private Button cancelButton;
	
	private RadioGroup typeGroup;
	private RadioButton owaRadio;
	private RadioButton ewsRadio;
	
	private TextView topText;
	private TextView contentText;
	private TextView notifyText;
	
	/**
	 * Starts at 3, the same code as the OWA choice, so pressing Next without touching the radios
	 * sends 3.
	 */
	private int selectedType = 3;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.exchange_display);
		bindViews();
	}
	
	private void bindViews(){
		nextButton = (Button) findViewById(R.id.exchange_display_btn_next);
		cancelButton = (Button) findViewById(R.id.exchange_display_btn_cancel);
		
		typeGroup =(RadioGroup)findViewById(R.id.exchange_display_choose_type);
		owaRadio = (RadioButton) findViewById(R.id.exchange_display_owa);
		ewsRadio = (RadioButton)findViewById(R.id.exchange_display_ews);
		
		topText = (TextView) findViewById(R.id.exchange_display_top_display);
		contentText = (TextView) findViewById(R.id.exchange_display_content);
		notifyText = (TextView) findViewById(R.id.exchange_display_content_notify);
		
		typeGroup.setOnCheckedChangeListener(this);
		nextButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
	}
	
	/**
	 * Each null check skips only its own view, so the other texts still update.
	 */
	private void showTexts(Drawable img, int top, int content, int notify){
		if(topText != null){
			topText.setText(top);
		}
		if(contentText != null){
			contentText.setText(content);
		}
		if(notifyText != null){
			notifyText.setText(notify);
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Choices are matched by radio view id; any other id leaves both the text and selectedType
		// unchanged.
		if(checkedId == owaRadio.getId()){
			showTexts(getResources().getDrawable(R.drawable.email_logo_exchange), R.string.exchange_owa_title_display, R.string.exchange_owa_content_display, R.string.exchange_owa_content_display_notify);
			selectedType = 3;
		} else if (checkedId == ewsRadio.getId()){
			showTexts(getResources().getDrawable(R.drawable.email_logo_exchange), R.string.exchange_ews_title_display, R.string.exchange_ews_content_display, R.string.exchange_ews_content_display_notify);
			selectedType = 5;
		}
		
	}

	@Override
	public void onClick(View v) {
		if(v.getId() == nextButton.getId()){
			Logger.debug("ExchangeDisplay", "" + getIntent().getBooleanExtra("shangmail.intent.extra.USER_ANON", false));
			// A missing extra counts as false, so the add-account editor is the default target.
			if(getIntent().getBooleanExtra("shangmail.intent.extra.USER_ANON", false)){
				Intent intent = new Intent("act_anonymousRegister");
				// Copies every extra from the launching intent first; the type put after it
				// overrides any EMAIL_ACCOUNT_TYPE already there.
				intent.putExtras(getIntent());
				intent.putExtra("shangmail.intent.extra.EMAIL_ACCOUNT_TYPE", selectedType);
				this.startActivity(intent);
			} else {
				Intent intent = new Intent("act_add_account_edit");
				intent.putExtras(getIntent());
				intent.putExtra("shangmail.intent.extra.EMAIL_ACCOUNT_TYPE", selectedType);
				this.startActivity(intent);
			}
			
		} else if(v.getId() == cancelButton.getId()){
			finish();
		}
		
	}

}
