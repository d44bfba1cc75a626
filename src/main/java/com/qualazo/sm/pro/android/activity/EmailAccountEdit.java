/*
 * Edits an existing mail account. The MailAccount passed under the "Account" extra only identifies
 * it: the stored account with the same address is cloned into the account field and shown in the
 * form. Saving runs collectChanges, which writes each differing input into that clone and reports
 * whether anything changed, and then starts UpdateAccountTask. Deleting first shows a confirmation
 * dialog and then runs RemoveAccountTask. Both tasks report back through onItemEvent, which shows
 * a toast and closes the screen. onCreate must bind the views before the watchers, listeners and
 * loadAccount use them.
 */
package com.qualazo.sm.pro.android.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.qualazo.sm.pro.R;
import com.qualazo.sm.pro.util.DialogFactory;
import com.qualazo.sm.pro.mail.task.EmailAccountManager;
import com.qualazo.sm.pro.model.DialogParams;
import com.qualazo.sm.pro.model.MailAccount;
import com.qualazo.sm.pro.task.UpdateAccountTask;
import com.qualazo.sm.pro.task.RemoveAccountTask;

public class EmailAccountEdit extends Activity implements ItemCallback {

	private EditText accountNameInput;
	private EditText userNameInput;
	private EditText passwordInput;
	private EditText addressInput;

	private CheckBox defaultCheckBox;
	private TextView defaultLabel;

	private EditText pop3ServerInput;
	private EditText pop3PortInput;
	private EditText smtpServerInput;
	private EditText smtpPortInput;
	private CheckBox sslCheckBox;

	private Button saveButton;
	private Button deleteButton;
	private Button cancelButton;

	private TextWatcher textWatcher;

	/**
	 * Returns the text before the first dot, so "a.b" gives "a"; with no dot, substring throws
	 * StringIndexOutOfBoundsException, which is why loadAccount checks for a dot before calling
	 * it.
	 */
	private String stripDomainSuffix(String domain) {
		return domain.substring(0, domain.indexOf("."));
	}

	private void bindViews() {
		accountNameInput = (EditText) findViewById(R.id.email_account_edit_account_name);
		userNameInput = (EditText) findViewById(R.id.email_account_edit_you_name);
		addressInput = (EditText) findViewById(R.id.email_account_edit_address);
		passwordInput = (EditText) findViewById(R.id.email_account_edit_password);

		defaultCheckBox = (CheckBox) findViewById(R.id.email_account_edit_set_default);
		defaultLabel = (TextView) findViewById(R.id.email_account_edit_default);

		saveButton = (Button) findViewById(R.id.email_account_edit_save);
		deleteButton = (Button) findViewById(R.id.email_account_edit_delete);
		cancelButton = (Button) findViewById(R.id.email_account_edit_cancel);

		pop3ServerInput = (EditText) findViewById(R.id.email_account_edit_setting_pop3);
		pop3PortInput = (EditText) findViewById(R.id.email_account_edit_setting_pop3_port);
		smtpServerInput = (EditText) findViewById(R.id.email_account_edit_setting_smtp);
		smtpPortInput = (EditText) findViewById(R.id.email_account_edit_setting_smtp_port);
		sslCheckBox = (CheckBox) findViewById(R.id.email_account_edit_setting_ssl);
	}

	private void bindListeners() {
		saveButton.setOnClickListener(new EmailAccountEditSaveListener(this));
		deleteButton.setOnClickListener(new EmailAccountEditCheckListener(this));
		cancelButton.setOnClickListener(new EmailAccountEditCancelListener(this));
	}

	/**
	 * Only shows the confirmation dialog with id 11200; no account is removed here, and the
	 * dialog's buttons report to the EmailAccountEditTask listener.
	 */
	final void confirmDelete() {
		DialogParams params = new DialogParams();
		params.showTitle = true;
		params.showIcon = true;
		params.iconId = R.drawable.ic_alert;
		params.titleId = R.string.delete_email_account_title;
		params.messageId = R.string.delete_email_account_message;
		params.buttonTextIds = new int[] { R.string.confirm, R.string.cancel };
		params.showButtons = true;
		params.listener = new EmailAccountEditTask(this);
		DialogFactory.createDialog(11200, this, params).show();

	}

	/**
	 * Removes the account field, which is the clone built in loadAccount and not the object passed
	 * in the intent.
	 */
	final void deleteAccount() {
		// Runs RemoveAccountTask; its result comes back through onItemEvent as 1700.
		new RemoveAccountTask(this, this).execute(account);
	}

	private void addTextWatchers() {
		// One watcher instance is shared by the four identity inputs; the server, port and
		// checkbox fields get none.
		textWatcher = new InputTextWatcher(this);
		accountNameInput.addTextChangedListener(textWatcher);
		userNameInput.addTextChangedListener(textWatcher);
		passwordInput.addTextChangedListener(textWatcher);
		addressInput.addTextChangedListener(textWatcher);
	}

	/** 设置有改变时，更新该账户对象并提交修改 */
	final void saveChanges() {
		// collectChanges has already written the changed fields into account, but it only compares
		// the default flag, so that flag is copied here before the update.
		if (collectChanges()) {
			account.isDefault = defaultCheckBox.isChecked();
			updateAccount();
		}
	}

	private void updateAccount() {
		new UpdateAccountTask(this, this).execute(account);
	}

	/**
	 * Working copy edited by this screen: after loadAccount it is a clone of the stored account
	 * when the lookup and the clone succeed, and otherwise the intent's object.
	 */
	private MailAccount	account;

	/**
	 * 返回账户对象中设置是否改变了
	 */

	private boolean collectChanges() {

		boolean isChanged = false;
		boolean isAccountNameSet = false;
		boolean isUserNameSet = false;
		boolean isPasswordSet = false;
		boolean isDefaultSet = false;
		boolean isPop3ServerSet = false;
		boolean isSmtpSet = false;

		boolean isPop3PortSet = false;
		boolean isSmtpPortSet = false;

		boolean isSslSet = false;

		// Account name and user name are checked for blank after trimming but compared and stored
		// untrimmed, so " x" against a stored "x" counts as a change; the server and port text is
		// trimmed.
		String accountName = accountNameInput.getText().toString();
		String userName = userNameInput.getText().toString();
		String password = passwordInput.getText().toString();
		boolean isDefault = defaultCheckBox.isChecked();
		String pop3Server = pop3ServerInput.getText().toString().trim();
		String smtpServer = smtpServerInput.getText().toString().trim();
		String pop3Port = pop3PortInput.getText().toString().trim();
		String smtpPort = smtpPortInput.getText().toString().trim();
		boolean sslChecked = sslCheckBox.isChecked();
		// account.accountName
		if (accountName.trim().length() > 0 && !account.name.equals(accountName)) {
			account.name = accountNameInput.getText().toString();
			isAccountNameSet = true;
		}

		// account.userName
		if (userName.trim().length() > 0 && !account.login.equals(userName)) {
			account.login = userNameInput.getText().toString();
			isUserNameSet = true;
		}
		// account.password
		if (passwordInput.getText().length() > 0) {
			// A password that is too short shows an error and returns false, so nothing is saved
			// and the screen stays open; changes already written to account above stay in it.
			if (passwordInput.getText().length() < 6) {
				passwordInput.setError(getString(R.string.register_password_input_notice));
				return isChanged;
			} else {
				account.password = passwordInput.getText().toString();
				isPasswordSet = true;
			}
		}

		// account.isDefault
		if (account.isDefault != isDefault) {
			isDefaultSet = true;
		}

		// account.pop3Server
		if (pop3Server.length() > 0 && !account.receiveServer.equals(pop3Server)) {
			account.receiveServer = pop3Server;
			isPop3ServerSet = true;
		}

		// account.pop3Port
		if (pop3Port.length() > 0 && Integer.parseInt(pop3Port) != account.receivePort) {
			account.receivePort = Integer.parseInt(pop3Port);
			isPop3PortSet = true;
		}

		// account.smtpServer
		if (smtpServer.length() > 0 && !account.sendServer.equals(smtpServer)) {
			account.sendServer = smtpServer;
			isSmtpSet = true;
		}

		// account.smtpPort
		if (smtpPort.length() > 0 && Integer.parseInt(smtpPort) != account.sendPort) {
			account.sendPort = Integer.parseInt(smtpPort);
			isSmtpPortSet = true;
		}

		// account.useSsl
		if (sslChecked != account.receiveSsl) {
			account.receiveSsl = sslChecked;
			isSslSet = true;
		}

		if (isUserNameSet || isAccountNameSet || isPasswordSet || isDefaultSet || isPop3ServerSet || isPop3PortSet || isSmtpSet || isSmtpPortSet || isSslSet) {
			isChanged = true;
		} else {
			// With nothing changed the screen just closes, and the false result stops saveChanges
			// from starting an update.
			finish();
		}

		return isChanged;
	}

	private void loadAccount() {
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			account = (MailAccount) extras.get("Account");
			// The intent object is only a key; the stored account is looked up by address and
			// cloned so edits do not touch the shared copy until saved.
			if (null != account.address) {
				MailAccount stored = EmailAccountManager.findByAddress(account.address);
				if (null != stored) {
					try {
						this.account = (MailAccount) stored.clone();
					} catch (CloneNotSupportedException e) {
						// If cloning fails, account stays the object taken from the intent.
						e.printStackTrace();
					}
				}
				if (account != null) {
					addressInput.setText(account.address);
					// The regex drops the last dot and everything after it, and stripDomainSuffix
					// then keeps the text before the first remaining dot: "a.b.c" becomes "a.b"
					// and then "a". A name with no dot is shown unchanged. When the name had a
					// dot, the input differs from account.name, so a save without edits still
					// counts the name as changed.
					String defaultAccountName = account.name.replaceFirst("(.+)(\\.).+|\\.+", "$1");
					if (defaultAccountName.contains(".")) {
						defaultAccountName = this.stripDomainSuffix(defaultAccountName);
					}
					accountNameInput.setText(defaultAccountName);
					userNameInput.setText(account.login);
					defaultCheckBox.setChecked(account.isDefault);
					String password = account.password;
					// The password input is left empty, so collectChanges keeps the stored
					// password unless a new one is typed.
					pop3ServerInput.setText(account.receiveServer);
					pop3PortInput.setText(account.receivePort + "");

					smtpServerInput.setText(account.sendServer);

					smtpPortInput.setText(account.sendPort + "");

					sslCheckBox.setChecked(account.receiveSsl);

					// if default, hide the set default checkbox
					if (account.isDefault) {
						defaultCheckBox.setVisibility(View.GONE);

						defaultLabel.setVisibility(View.GONE);
					}
					// 内置邮箱账号时，屏蔽各输入框和删除按钮
					if (EmailAccountManager.isOwnDomainAddress(account.address)) {
						// The default checkbox stays enabled, so for such an address the default
						// flag is the only setting that can still change.
						addressInput.setEnabled(false);
						addressInput.setFocusable(false);

						accountNameInput.setEnabled(false);
						accountNameInput.setFocusable(false);
						userNameInput.setEnabled(false);
						userNameInput.setFocusable(false);
						passwordInput.setEnabled(false);
						passwordInput.setFocusable(false);

						deleteButton.setEnabled(false);
						deleteButton.setFocusable(false);

						pop3ServerInput.setEnabled(false);
						pop3ServerInput.setFocusable(false);

						pop3PortInput.setEnabled(false);
						pop3PortInput.setFocusable(false);
						smtpServerInput.setEnabled(false);
						smtpServerInput.setFocusable(false);
						smtpPortInput.setEnabled(false);
						smtpPortInput.setFocusable(false);
						sslCheckBox.setEnabled(false);
					}
				}
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.email_account_edit);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.message_list_title_bar);
		bindViews();
		// Watchers are attached before loadAccount, so the setText calls there also reach them.
		addTextWatchers();
		bindListeners();

		loadAccount();
	}

	@Override
	public void onItemEvent(int itemId, Object item) {

		switch (itemId) {
		case 2200:
			Toast.makeText(this, R.string.update_success, Toast.LENGTH_SHORT).show();
			break;
		// 1700 falls through to the default break; every id, known or not, ends in finish below.
		case 1700:
			Toast.makeText(this, R.string.delete_success, Toast.LENGTH_SHORT).show();
		default:
			break;
		}
		finish();
	}
}
