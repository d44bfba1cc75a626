/*
 * Form for adding another mail account, or for reloading one passed in the launching intent, for a
 * user who is already logged in. onCreate reads the mail_type and account-type extras, binds
 * views, wires listeners, preloads any stored account and attaches address suffix suggestions. The
 * save listener calls save, which validates the fields, copies them into a MailAccount and hands
 * it to AddAccountTask. The task reports back through onItemEvent, which announces the account
 * change and returns to the account list.
 */
package com.qualazo.sm.pro.android.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.qualazo.sm.pro.R;
import com.qualazo.sm.pro.database2.AppUtil;
import com.qualazo.sm.pro.mail.task.AccountManager;
import com.qualazo.sm.pro.mail.task.EmailAccountManager;
import com.qualazo.sm.pro.model.LoginInfo;
import com.qualazo.sm.pro.model.MailAccount;
import com.qualazo.sm.pro.task.AddAccountTask;
import com.qualazo.sm.pro.util.Logger;

/**
 * Activity for adding new account.
 */
public class AddEmailAccount extends Activity implements View.OnFocusChangeListener, ItemCallback {
    private static final String TAG = AddEmailAccount.class.getSimpleName();
    AutoCompleteTextView addressInput;
    EditText passwordInput;
    
    private EditText domainInput, userNameInput, urlInput;
    private Button saveButton, cancelButton;
    private CheckBox showPasswordBox;
	/**
	 * Null until loadAccount finds a stored account; save creates a new MailAccount if it is still
	 * null.
	 */
	private MailAccount account;
	
	/**
	 * Stays -1 when the intent carries no type; 3 and 5 are the only values that reveal and
	 * require the domain, user name and URL fields.
	 */
	private int accountType = -1;
	/**
	 * Drawable resource id of the chosen provider icon, used as the switch key in applySuffixes;
	 * -1 when the extra is absent.
	 */
	private int mailType = -1;
    TextWatcher suffixWatcher;
    String[] suffixes = null;
    private TextView topDisplay;
    
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.add_email_account);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.message_list_title_bar);
		mailType = getIntent().getIntExtra("mail_type", -1);
		accountType = getIntent().getIntExtra("shangmail.intent.extra.EMAIL_ACCOUNT_TYPE", -1);
		bindViews();
		bindListeners();
		loadAccount();
		applySuffixes();
	}
	
	/**
	 * Builds a field error by replacing each '#' in the no_null template with the label of the
	 * given string resource.
	 */
	private String formatHint(int resId){
		String no_null = AppUtil.getStringById(R.string.no_null);
		String resName = AppUtil.getStringById(resId);
		String formatedStr = no_null.replace("#", resName);
		return formatedStr;
	}
	
	/**
	 * Picks the suggestion suffix list by provider icon id. Unknown ids and -1 attach no watcher,
	 * so the address field then gets no suggestions.
	 */
	private void applySuffixes(){
		if(mailType != -1){
			switch (mailType) {
			case R.drawable.mail_gmail:
				String[] suffixes_gmail = new String[]{"@gmail.com", "@googlemail.com"};
				setSuffixes(suffixes_gmail);
				break;
			case R.drawable.mail_hotmail:
				String[] suffixes_hotmail = new String[]{"@hotmail.com", "@live.com", "@live.cn", "@msn.com", "@msn.com.cn"};
				setSuffixes(suffixes_hotmail);
				break;
			case R.drawable.mail_aol:
				String[] suffixes_aol = new String[]{"@aol.com", "@aol.com.china"};
				setSuffixes(suffixes_aol);
				break;
			case R.drawable.mail_comcast:
				String[] suffixes_comcast = new String[]{"@comcast.com"};
				setSuffixes(suffixes_comcast);
				break;
			case R.drawable.mail_exchange:
				String[] suffixes_exchange = new String[]{"@exchange.com"};
				setSuffixes(suffixes_exchange);
				break;
			case R.drawable.mail_163:
				String[] suffixes_163 = new String[]{"@163.com", "@126.com", "@yeah.com"};
				setSuffixes(suffixes_163);
				break;
			case R.drawable.mail_qq:
				String[] suffixes_qqm = new String[]{"@qq.com", "@vip.qq.com", "@foxmail.com"};
				setSuffixes(suffixes_qqm);
				break;
			default:
				break;
			}
		}
	}
	
	/**
	 * Each call adds another watcher to the address field; applySuffixes calls this at most once
	 * per onCreate, so only one is attached.
	 */
	private void setSuffixes(String[] suffixes){
		this.suffixes = new String[suffixes.length];
		suffixWatcher = new EmailSuggestWatcher(this, suffixes);
		addressInput.addTextChangedListener(suffixWatcher);
	}
	
	/**
	 * The Account extra is used only as a lookup key. The stored account found by its address
	 * replaces it, and if none is found account becomes null and the fields stay empty.
	 */
	private void loadAccount(){
		Bundle args = getIntent().getExtras();
		if (args != null) {
			account = (MailAccount) args.get("Account");
			if(account != null) {
				account = EmailAccountManager.findByAddress(account.address);
			}
		}
		if(account != null) {
			addressInput.setText(account.address);
			passwordInput.setText(account.password);
		}
		
	}

	private void bindViews(){
		addressInput = (AutoCompleteTextView) findViewById(R.id.account_setup_address);
		passwordInput = (EditText) findViewById(R.id.account_setup_pop_password);
		saveButton = (Button) findViewById(R.id.account_setup_save);
		cancelButton = (Button) findViewById(R.id.account_setup_cancel);
		showPasswordBox = (CheckBox) findViewById(R.id.account_setup_showpas);
	    // When there is no logged-in user info, the save button is disabled below.
	    LoginInfo info = AccountManager.getUserAccount();
		
        domainInput = (EditText)findViewById(R.id.account_setup_domain);
        userNameInput = (EditText)findViewById(R.id.account_setup_user_name);
        urlInput = (EditText)findViewById(R.id.account_setup_url);
        topDisplay = (TextView)findViewById(R.id.account_setup_top_display);
        urlInput.setOnFocusChangeListener(this);
        if(info == null){
        	saveButton.setEnabled(false);
        }
        if(accountType != -1){
        	if(accountType == 3 || accountType == 5) {
	        	domainInput.setVisibility(View.VISIBLE);
	        	userNameInput.setVisibility(View.VISIBLE);
	        	urlInput.setVisibility(View.VISIBLE);
	        	topDisplay.setText(R.string.addEmailAccountLabel_info);
	        }
        }
	}
	
	private void submit() {
		runSaveTask();
	}
	
	private void runSaveTask() {
		new AddAccountTask(this, this).execute(account);
	}
	
	/**
	 * Package-visible, so listeners in this package can call it. The trimmed email and password
	 * are written only after validate passes. For types 3 and 5, the URL, user name and domain are
	 * copied without trimming.
	 */
	final void save() {
		if(validate()){
			account = (account == null ? new MailAccount() : account);
			account.address = addressInput.getText().toString().trim();
			account.password = passwordInput.getText().toString().trim();
			
			if(accountType == 3 || accountType == 5){
				Logger.log(TAG, "current account type = " + accountType);
				account.type = accountType;
				account.url = urlInput.getText().toString();
				account.authLogin = userNameInput.getText().toString();
				account.domain = domainInput.getText().toString();
			}
			submit();
		}
	}
	
	private void bindListeners(){
		saveButton.setOnClickListener(new AddEmailAccountClickListener(this));
		cancelButton.setOnClickListener(new AddAccountCancelListener(this));
		showPasswordBox.setOnCheckedChangeListener(new PasswordVisibilityListener(this));
	}
	
	private boolean validate(){
		boolean validated = false;
		if(!addressInput.getText().toString().matches("([\\w-\\.\\\\+]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([\\w-]+\\.)+))([a-zA-Z]{2,127}|[0-9]{1,3})(\\]?)$")){
			addressInput.setError(getString(R.string.account_format_error));
		}
		else if(passwordInput.getText().length() <= 0){
			passwordInput.setError(getString(R.string.account_pass_error));
		}else{
			validated = true;
			if(accountType == 3 || accountType == 5){
				if(urlInput.getText().toString().trim().length() == 0){
					String error = formatHint(R.string.server_url_hint);
					urlInput.setError(error);
					validated = false;
				}
				if(validated){
					if(userNameInput.getText().toString().trim().length() == 0){
						String error = formatHint(R.string.user_username);
						userNameInput.setError(error);
						validated = false;
					}
				}
				if(validated){
					if(domainInput.getText().toString().trim().length() == 0){
						String error = formatHint(R.string.domain_hint);
						domainInput.setError(error);
						validated = false;
					}
				}
			}
		}
		return validated;
	}

	/**
	 * Acts only on event 1200 with a null value. It notifies account listeners with code 1, opens
	 * the account list with FLAG_ACTIVITY_CLEAR_TOP and closes this form. Any other event, or a
	 * non-null value, leaves the form open.
	 */
	@Override
	public void onItemEvent(int eventType, Object value) {
		switch (eventType) {
		case 1200:
			if(value == null){
				EmailAccountManager.notifyAccountChange(1, account);
				Intent intent = new Intent("show_account_list");
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();
			}
			break;
		default:
			break;
		}
	}

	/** The settings screen AddAccountTask opens on 421 saves the account: the add succeeded. */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 1200 && resultCode == RESULT_OK) {
			onItemEvent(1200, null);
		}
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
        	if(urlInput != null){
        		String url = urlInput.getEditableText().toString();
        		if(url == null || url.trim().length() == 0){
        			urlInput.setText("https://");
        		}
        	}
        }
	}
}
