/*
 * Runs the sign-up screen. It validates the user name and password locally, then hands a LoginInfo
 * to RegisterTask, which reports through onItemEvent. Both success statuses start the inbox, run a
 * RefreshTask, tell a waiting guide screen through its registered handler and close this activity.
 * The account-mode radio group is shown and listened to only under a Chinese locale.
 */
package com.qualazo.sm.pro.android.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.qualazo.sm.pro.R;
import com.qualazo.sm.pro.android.service.FetchHudeeConfigService;
import com.qualazo.sm.pro.database2.AppUtil;
import com.qualazo.sm.pro.mail.task.AccountManager;
import com.qualazo.sm.pro.mail.task.EmailAccountManager;
import com.qualazo.sm.pro.mail.task.MailManager;
import com.qualazo.sm.pro.model.LoginInfo;
import com.qualazo.sm.pro.task.RefreshTask;
import com.qualazo.sm.pro.task.RegisterTask;
import com.qualazo.sm.pro.util.HandlerRegistry;

public class Register extends Activity implements ItemCallback {

	EditText usernameInput;
	EditText passwordInput;
	EditText confirmPasswordInput;
	private CheckBox showPasswordCheck;
	private RadioGroup accountModeGroup;
	RadioButton forwardRadio;
	RadioButton popRadio;
	TextView accountDisplayText;
	private Button cancelButton;
	private Button registerButton;
	private TextWatcher watcher;
	// Account mode used for the new account
	int accountId;

	private void startConfigService() {
		FetchHudeeConfigService.startFetchConfig(true);
	}

	final void finishActivity() {
		finish();
	}

	final void validateInput() {
		String name = usernameInput.getText().toString().trim();
		// The user name must be 4 to 16 characters and start and end with a letter or digit. The
		// middle may also hold underscores and dots. For example, "ab_c" passes, while "a.b" (too
		// short) and "_abc" fail.
		String nameRegex = "[a-zA-Z0-9][[a-zA-Z0-9]_\\.]{2,14}[a-zA-Z0-9]";
		if (!name.matches(nameRegex)) {
			usernameInput
					.setError(getString(R.string.register_user_name_input_notice));
			return;
		}
		String pass = passwordInput.getText().toString().trim();
		// The character class is a union that includes every non-whitespace character, so any 6 to
		// 16 non-whitespace characters pass after trimming.
		String passRegex = "([\\S\\.^[\u4e00-\u9fa5]]){6,16}";
		if (!pass.matches(passRegex)) {
			passwordInput
					.setError(getString(R.string.register_password_input_notice));
			return;
		}
		// The confirmation is trimmed the same way as the password, so both are compared alike.
		String confirm = confirmPasswordInput.getText().toString().trim();
		if (!pass.equals(confirm)) {
			confirmPasswordInput.setError(getString(R.string.register_pass_error));
			return;
		}

		// This point is reached only after all three checks pass. Each failure sets an error on
		// its own field and stops there.
		LoginInfo login = new LoginInfo();
		login.username = name;
		login.password = pass;
		registerAccount(login);
	}

	private void addTextWatchers() {
		watcher = new RegisterTextWatcher(this);
		usernameInput.addTextChangedListener(watcher);
		passwordInput.addTextChangedListener(watcher);
	}

	private void bindClickListeners() {
		registerButton.setOnClickListener(new RegisterSubmitClickListener(this));
		cancelButton.setOnClickListener(new RegisterCancelClickListener(this));
		showPasswordCheck
				.setOnCheckedChangeListener(new RegisterPasswordVisibilityListener(
						this));
		// The mode listener is attached only under a Chinese locale, matching onCreate, which
		// hides the group otherwise.
		if (AppUtil.isChineseLocale())
			accountModeGroup
					.setOnCheckedChangeListener(new RegisterModeChangeListener(
							this));
	}

	private void notifyGuideFinished() {
		// The guide screen may not be running, so a missing handler is simply skipped.
		Handler remoteHandler = HandlerRegistry.get("guide_regeter");
		if (remoteHandler != null) {
			Message msg = Message
					.obtain(remoteHandler,
							R.string.handler_message_type_activity_finish);
			remoteHandler.sendMessage(msg);
		}
	}

	private void runBackgroundTask() {
		new RefreshTask(this, this).execute();
	}

	@Override
	public void onItemEvent(int status, Object obj) {
		switch (status) {
		// Status 2100 marks the account initialized and adds a welcome mail. Status 2900 first
		// shuts down the settings if they are ready and caches "act_list_inbox". In both cases
		// finish() only schedules the close, so the calls after it still run.
		case 2100:
			AccountManager.setInitializedStatus(true);
			AppUtil.startup();
			Intent done = new Intent();
			setResult(RESULT_OK, done);
			startActivity(new Intent("act_list_inbox"));
			runBackgroundTask();
			notifyGuideFinished();
			finish();
			MailManager.addWelcomeMail();
			break;
		case 2900:
			if (AppUtil.isSettingsReady()) {
				AppUtil.shutdown();
			}
			AppUtil.startup();
			Intent inbox = new Intent();
			setResult(RESULT_OK, inbox);
			startActivity(new Intent("act_list_inbox"));
			AppUtil.setCachedValue("act_list_inbox");
			runBackgroundTask();
			notifyGuideFinished();
			finish();
			break;
		default:
			break;
		}
	}

	private void registerAccount(LoginInfo login) {
		// The cached value and account type are set before the task starts, so the task sees them.
		AppUtil.setCachedValue("act_register");
		EmailAccountManager.setAccountType(accountId);
		new RegisterTask(this, this).execute(login);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register);
		startConfigService();
		usernameInput = (EditText) findViewById(R.id.register_edittext_username);
		passwordInput = (EditText) findViewById(R.id.register_edittext_password);
		confirmPasswordInput = (EditText) findViewById(R.id.register_edittext_password_1);
		showPasswordCheck = (CheckBox) findViewById(R.id.register_password_show);
		cancelButton = (Button) findViewById(R.id.register_button_cancel);
		registerButton = (Button) findViewById(R.id.register_button_reg);
		accountModeGroup = (RadioGroup) findViewById(R.id.add_email_account_choose_mode_register);
		forwardRadio = (RadioButton) findViewById(R.id.add_email_account_mode_forward_register);
		popRadio = (RadioButton) findViewById(R.id.add_email_account_mode_pop_register);
		accountDisplayText = (TextView) findViewById(R.id.add_email_account_display_register);
		// Outside a Chinese locale the mode choice and its label are hidden.
		if (!AppUtil.isChineseLocale()) {
			accountModeGroup.setVisibility(View.GONE);
			accountDisplayText.setVisibility(View.GONE);
		}
		addTextWatchers();
		bindClickListeners();
	}

}
