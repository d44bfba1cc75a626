/*
 * Guides a first-run user to logging in or registering: a list of mail icons under a Chinese
 * locale, two image buttons otherwise. onCreate picks the layout, registers a handler under
 * "guide_regeter" and wires the views. The login and register screens are started for a result,
 * and any RESULT_OK from them closes this guide. Login also looks up the registered handler to
 * close the guide after a successful sign-in, so the registration lasts until onDestroy.
 */
package com.qualazo.sm.pro.android.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import com.qualazo.sm.pro.BaseActivity;
import com.qualazo.sm.pro.R;
import com.qualazo.sm.pro.android.adapter.GuideAdapter;
import com.qualazo.sm.pro.database2.AppUtil;
import com.qualazo.sm.pro.model.DialogParams;
import com.qualazo.sm.pro.util.DialogFactory;
import com.qualazo.sm.pro.util.HandlerRegistry;
import com.qualazo.sm.pro.util.Logger;

public class GuideRegister extends BaseActivity {
	static final String TAG = GuideRegister.class.getName();
	private final int LOGIN_REQUEST_CODE = 1;
	private final int REGISTER_REQUEST_CODE = LOGIN_REQUEST_CODE + 1;
	private final int THIRD_REQUEST_CODE = LOGIN_REQUEST_CODE + 2;

	private ArrayAdapter adapter;

	Integer[] guideIcons;

	private ListView listView;

	private ImageView loginImage;

	private ImageView registerImage;

	private Handler handler = new GuideRegisterFinishHandler(this);

	/**
	 * Shows a modal agreement dialog with a single confirm button that the user cannot dismiss
	 * with back; the callback object receives the button press.
	 */
	private void showUserAgreement() {
		DialogParams params = new DialogParams();
		params.titleResId = R.string.user_agreement_title;
		params.contentResId = R.string.user_agreement_content;
		params.buttonResIds = new int[] { R.string.confirm };

		params.cancelable = false;
		params.modal = true;
		params.callback = new GuideRegisterCallback(this);
		DialogFactory.createDialog(11200, this, params)
				.show();
	}

	/**
	 * Must run after setContentView, because the views it looks up exist only in the layout chosen
	 * by the same locale test. The Chinese branch builds a six-icon list and the other branch
	 * binds the login and register images.
	 */
	private void setupGuideView() {
		if (AppUtil.isChineseLocale()) {

			guideIcons = new Integer[] { R.drawable.mail_gmail,
					R.drawable.mail_163, R.drawable.mail_hotmail,
					R.drawable.mail_qq, R.drawable.mail_exchange, R.drawable.mail_others_cn };
			listView = (ListView) findViewById(R.id.guide_list);
			adapter = new GuideAdapter(this, R.layout.guide_item, guideIcons);
			listView.setAdapter(adapter);

			listView.setOnItemClickListener(new GuideRegisterItemClickListener(
					this));
		} else {
			loginImage = (ImageView) findViewById(R.id.guide_login);
			registerImage = (ImageView) findViewById(R.id.guide_register);
			loginImage.setOnClickListener(new GuideRegisterNextClickListener(
					this));
			registerImage
					.setOnClickListener(new GuideRegisterRegisterClickListener(
							this));
		}

	}

	final void startLogin() {
		Intent intent = new Intent("act_login");
		startActivityForResult(intent, LOGIN_REQUEST_CODE);
	}

	final void startRegister() {
		startActivityForResult(new Intent("act_register"), REGISTER_REQUEST_CODE);
	}

	/**
	 * Every request code is handled alike: a child screen returning RESULT_OK, as Login does after
	 * a successful sign-in, ends the guide, while a cancel leaves it open.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Logger.info(TAG, "ResultCode ======>" + resultCode);
		Logger.info(TAG, "RequestCode =====>" + requestCode);
		if (resultCode == Activity.RESULT_OK) {
			finish();

		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (AppUtil.isChineseLocale()) {
			setContentView(R.layout.guide);
		} else {
			setContentView(R.layout.guide_en);
		}
		// The key lets Login find this activity's handler and send it a finish message.
		HandlerRegistry.register("guide_regeter",
				handler);
		setupGuideView();
		// The agreement is shown by default; a caller suppresses it only by passing this extra as
		// false.
		if (getIntent().getBooleanExtra("NeedUserAgreement", true)) {
			showUserAgreement();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		if (AppUtil.isChineseLocale()) {
			// The menu with login and register entries exists only in the Chinese locale, whose
			// layout has no image buttons.
			getMenuInflater().inflate(R.menu.addemailaccountonstartup_menu, menu);
		}
		return true;
	}

	@Override
	protected void onDestroy() {
		// Unregistered before super.onDestroy so the registry stops handing out this activity's
		// handler.
		HandlerRegistry
				.unregister("guide_regeter");
		super.onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.addemailaccountonstartup_login:
			Intent intent = new Intent("act_login");
			startActivityForResult(intent, LOGIN_REQUEST_CODE);
			break;

		case R.id.addemailaccountonstartup_register:
			startRegister();
			break;

		default:
			break;
		}
		return true;
	}

	@Override
	protected void onResume() {
		Logger.info(TAG, "GuideRegister:onResume");
		super.onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}
}
