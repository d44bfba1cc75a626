/*
 * First-run setup that adds the first mail account and, when no user exists yet, registers an
 * anonymous login before it. onCreate starts a config fetch and binds the form, and the done
 * button's listener calls proceedSetup. proceedSetup chooses between registration, login and
 * direct submission, depending on whether a user exists and whether config was already marked
 * fetched. Tasks report back through onItemEvent, which chains registration, then login, then
 * account submission, and finally onRegistered. onRegistered opens the inbox, refreshes filters
 * and tells the guide screen to close.
 */
package com.qualazo.sm.pro.android.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AutoCompleteTextView;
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
import com.qualazo.sm.pro.model.MailAccount;
import com.qualazo.sm.pro.task.AddAccountTask;
import com.qualazo.sm.pro.task.AnonymousRegisterTask;
import com.qualazo.sm.pro.task.LoginTask;
import com.qualazo.sm.pro.task.RefreshTask;
import com.qualazo.sm.pro.util.HandlerRegistry;

/**
 * Activity for adding new account.
 */
public class AddEmailAccountOnStartUp extends Activity implements
		View.OnFocusChangeListener, ItemCallback {
	private static final String logTag = AddEmailAccountOnStartUp.class
			.getName();

	AutoCompleteTextView addressInput;
	EditText passwordInput;
	TextView displayText;
	TextWatcher suffixWatcher = null;
	String[] suffixes = null;
	RadioButton popMode;
	RadioButton forwardMode;

	private RadioGroup modeGroup;
	/**
	 * Read from the intent in bindViews and -1 when absent. Only 3 or 5 switch the form to the
	 * domain, user name and URL fields and hide the mode choice and its display text.
	 */
	private int accountType;
	private EditText domainInput, userNameInput, urlInput;
	private Button doneButton;
	private CheckBox showPasswordBox;
	private TextView descriptionText;
	/**
	 * Static, so it is shared by every instance of this activity in the process. Once event 1100
	 * has been seen, later setups skip the login step and submit the account directly.
	 */
	private static boolean configFetched = false;
	private String formatHint(int resId) {
		String no_null = AppUtil.getStringById(R.string.no_null);
		String resName = AppUtil.getStringById(resId);
		String formatedStr = no_null.replace("#", resName);
		return formatedStr;
	}

	/**
	 * Passed to EmailAccountManager.setAccountType at the start of proceedSetup; it starts at 0
	 * (POP) and EmailModeCheckedListener sets it from the mode radio buttons.
	 */
	int selectedMode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The config fetch is started before the layout is set, and nothing in this class waits
		// for it.
		fetchConfig();

		setContentView(R.layout.anonymous_register);

		bindViews();

	}

	private void fetchConfig() {
		FetchHudeeConfigService.startFetchConfig(true);
	}

	private void fetchAccount(LoginInfo info) {
		new LoginTask(this, this).execute(info);
	}

	private void setSuffixes(String[] suffixes) {
		this.suffixes = new String[suffixes.length];
		suffixWatcher = new EmailSuffixTextWatcher(this, suffixes);
		addressInput.addTextChangedListener(suffixWatcher);
	}

	private void bindViews() {
		addressInput = (AutoCompleteTextView) findViewById(R.id.anonymousRegister_edittext_emailAddr);
		passwordInput = (EditText) findViewById(R.id.anonymousRegister_edittext_emailpass);
		descriptionText = (TextView) findViewById(R.id.anonymousRegister_description);
		showPasswordBox = (CheckBox) findViewById(R.id.anonymousRegister_showpas);

		modeGroup = (RadioGroup) findViewById(R.id.add_email_account_choose_mode);
		forwardMode = (RadioButton) findViewById(R.id.add_email_account_mode_forward);
		popMode = (RadioButton) findViewById(R.id.add_email_account_mode_pop);
		displayText = (TextView) findViewById(R.id.add_email_account_display);

		domainInput = (EditText) findViewById(R.id.anonymousRegister_setup_domain);
		userNameInput = (EditText) findViewById(R.id.anonymousRegister_setup_user_name);
		urlInput = (EditText) findViewById(R.id.anonymousRegister_setup_url);
		urlInput.setOnFocusChangeListener(this);

		accountType = getIntent().getIntExtra("shangmail.intent.extra.EMAIL_ACCOUNT_TYPE",
						-1);
		if (accountType != -1) {
			if (accountType == 3
					|| accountType == 5) {
				domainInput.setVisibility(View.VISIBLE);
				userNameInput.setVisibility(View.VISIBLE);
				urlInput.setVisibility(View.VISIBLE);
				modeGroup.setVisibility(View.GONE);
				displayText.setVisibility(View.GONE);
			}
		}

		// The provider icon id chooses both the suggestion suffixes and the description text. The
		// description template's '?' is replaced by a provider label, or by an empty string for
		// the two 'others' icons, while mail_exchange uses the fixed addEmailAccountLabel_info
		// string instead.
		int mailType = getIntent().getIntExtra("mail_type", -1);
		String descriptionInfo = AppUtil.getStringById(R.string.addEmailAccountLabel);
		if (mailType != -1) {
			switch (mailType) {
			case R.drawable.mail_gmail:
				String[] suffixes_gmail = new String[] { "@gmail.com", "@googlemail.com" };
				setSuffixes(suffixes_gmail);
				descriptionText.setText(descriptionInfo.replace("?", "gmail"));
				break;
			case R.drawable.mail_hotmail:
				String[] suffixes_hotmail = new String[] { "@hotmail.com",
						"@live.com", "@live.cn", "@msn.com", "@msn.com.cn" };
				setSuffixes(suffixes_hotmail);
				descriptionText.setText(descriptionInfo.replace("?", "hotmail"));
				break;
			case R.drawable.mail_aol:
				String[] suffixes_aol = new String[] { "@aol.com",
						"@aol.com.china" };
				setSuffixes(suffixes_aol);
				descriptionText.setText(descriptionInfo.replace("?", "aol"));
				break;
			case R.drawable.mail_exchange:
				String[] suffixes_exchange = new String[] { "@exchange.com" };
				setSuffixes(suffixes_exchange);
				descriptionText.setText(R.string.addEmailAccountLabel_info);
				break;
			case R.drawable.mail_comcast:
				String[] suffixes_comcast = new String[] { "@comcast.com" };
				setSuffixes(suffixes_comcast);
				descriptionText
						.setText(descriptionInfo.replace("?", "comcast"));
				break;
			case R.drawable.mail_others_cn:
			case R.drawable.mail_others_en:
				descriptionText.setText(descriptionInfo.replace("?", ""));
				break;
			case R.drawable.mail_163:
				String[] suffixes_163 = new String[] { "@163.com", "@126.com",
						"@yeah.com" };
				setSuffixes(suffixes_163);
				descriptionText.setText(descriptionInfo.replace("?", "163"));
				break;
			case R.drawable.mail_qq:
				String[] suffixes_qqm = new String[] { "@qq.com", "@vip.qq.com",
						"@foxmail.com" };
				setSuffixes(suffixes_qqm);
				descriptionText.setText(descriptionInfo.replace("?", "qq"));
				break;
			default:
				break;
			}
		}

		doneButton = (Button) findViewById(R.id.anonymousRegister_btn_done);

		doneButton.setOnClickListener(new AddEmailAccountOnStartUpClickListener(this));
		showPasswordBox.setOnCheckedChangeListener(new AddEmailAccountOnStartUpPasswordListener(
				this));
		modeGroup
				.setOnCheckedChangeListener(new EmailModeCheckedListener(this));

	}

	/**
	 * Package-visible entry point used by the done button's listener. With no logged-in user it
	 * registers anonymously first. With a user it logs in again unless config is already marked
	 * fetched, in which case it submits the account at once. The account mode is recorded before
	 * any of these paths.
	 */
	final void proceedSetup() {

		LoginInfo info = AccountManager.getUserAccount();
		EmailAccountManager.setAccountType(selectedMode);

		if (info == null) {
			registerAnonymous();
		} else {
			if (!configFetched) {
				fetchAccount(info);
			} else {
				submitAccount();
			}
		}

	}

	private void registerAnonymous() {
		AppUtil
				.setCachedValue("act_anonymousRegister");
		new AnonymousRegisterTask(this, this).execute();
	}

	/**
	 * Builds a fresh MailAccount from the trimmed address and password. Type, URL, user name and
	 * domain are set only for types 3 and 5, so other accounts keep MailAccount's defaults for
	 * those fields.
	 */
	private void submitAccount() {

		MailAccount account = new MailAccount();

		account.address = getAddress();
		account.password = getPassword();
		if (accountType == 3
				|| accountType == 5) {
			account.type = accountType;
			account.url = urlInput.getText().toString();
			account.login = userNameInput.getText().toString();
			account.domain = domainInput.getText().toString();
		}
		new AddAccountTask(this, this).execute(account);

	}

	/**
	 * Runs when adding the account succeeds. It disables the done button so it cannot be pressed
	 * again, marks setup as initialised, returns RESULT_OK, opens the inbox, starts a filter
	 * refresh, asks the guide screen to close, and finishes. finish only schedules the activity's
	 * end, so the welcome mail call after it still runs.
	 */
	private void onRegistered() {
		doneButton.setEnabled(false);
		AccountManager.setInitializedStatus(true);
		setResult(RESULT_OK);
		Intent intent = new Intent("act_list_inbox");
		startActivity(intent);
		syncFilters();
		notifyGuideFinished();
		finish();

		MailManager.addWelcomeMail();
	}

	/**
	 * The guide screen is reached through a handler registered under the key guide_regeter; if
	 * none is registered, the notice is skipped.
	 */
	private void notifyGuideFinished() {
		Handler h = HandlerRegistry
				.getHandler("guide_regeter");
		if (h != null) {
			h.sendEmptyMessage(R.string.handler_message_type_activity_finish);
		}
	}

	/**
	 * Uses the same ordered checks as the add-account form: address format, then a non-empty
	 * trimmed password, then the URL, user name and domain for types 3 and 5. It stops at the
	 * first failure, so only one error shows. A password of only spaces fails here because
	 * getPassword trims it.
	 */
	final boolean validate() {
		boolean validated = false;
		if (!getAddress().matches("([\\w-\\.\\\\+]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([\\w-]+\\.)+))([a-zA-Z]{2,127}|[0-9]{1,3})(\\]?)$")) {
			addressInput.setError(getString(R.string.account_format_error));
		}

		else if (getPassword().length() == 0) {
			passwordInput.setError(getString(R.string.account_pass_error));
		} else {
			validated = true;
			if (accountType == 3
					|| accountType == 5) {
				if (urlInput.getText().toString().trim().length() == 0) {
					String error = formatHint(R.string.server_url_hint);
					urlInput.setError(error);
					validated = false;
				}
				if (validated) {
					if (userNameInput.getText().toString().trim().length() == 0) {
						String error = formatHint(R.string.user_username);
						userNameInput.setError(error);
						validated = false;
					}
				}
				if (validated) {
					if (domainInput.getText().toString().trim().length() == 0) {
						String error = formatHint(R.string.domain_hint);
						domainInput.setError(error);
						validated = false;
					}
				}
			}
		}
		return validated;
	}

	private String getAddress() {
		return addressInput.getText().toString().trim();
	}

	private String getPassword() {
		return passwordInput.getText().toString().trim();
	}

	private void syncFilters() {
		new RefreshTask(this, this)
				.execute();
	}

	/**
	 * Drives the setup chain. Event 1000 must carry a LoginInfo, which is marked with mode
	 * '0' and used to log in. Event 1100 marks config as fetched and submits the account. Event
	 * 1200 with a null value finishes setup through onRegistered.
	 */
	@Override
	public void onItemEvent(int eventType, Object value) {
		Log.d(logTag, "doNextTask:" + eventType + "," + value);
		switch (eventType) {
		case 1200:
			if (value == null) {
				onRegistered();
			}
			break;
		case 1000:
			LoginInfo info = (LoginInfo) value;
			info.mode = "0";
			fetchAccount(info);
			break;
		case 1100:
			configFetched = true;
			submitAccount();
			break;
		default:
			break;
		}
	}

	/**
	 * Any child activity that returns RESULT_OK also ends this setup, after the guide screen is
	 * notified; the request code is not checked.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			notifyGuideFinished();
			finish();
		}
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			if (urlInput != null) {
				String url = urlInput.getEditableText().toString();
				if (url == null || url.trim().length() == 0) {
					urlInput.setText("https://");
				}
			}
		}
	}
}
