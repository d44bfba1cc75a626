/*
 * Edits the server settings of a MailAccount passed under the "Account" extra and submits them.
 * loadAccount treats an account with an id as existing and loads the stored copy by address. It
 * treats one without an id as new and fills default servers and ports derived from the address.
 * The four text inputs hold receive and send servers and ports for types 1 and 2. updateLabels
 * relabels them for types 3 and 5, and saveSettings reads them in that meaning. A completed save
 * runs AddEmailAccountTask, and onItemEvent closes the screen on a null result. It sets RESULT_OK
 * for a new account and announces the change for an existing one.
 */
package com.qualazo.sm.pro.android.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.qualazo.sm.pro.R;
import com.qualazo.sm.pro.database2.AppUtil;
import com.qualazo.sm.pro.mail.task.EmailAccountManager;
import com.qualazo.sm.pro.model.MailAccount;
import com.qualazo.sm.pro.task.AddEmailAccountTask;

public class EmailAccountEditSetting extends Activity implements ItemCallback {

	EditText pop3ServerInput;
	EditText pop3PortInput;
	EditText smtpServerInput;
	EditText smtpPortInput;
	EditText serverDomainInput;

	private TextView pop3Label;
	private TextView pop3PortLabel;
	private TextView smtpLabel;
	private TextView smtpPortLabel;
	TextView serverDomainLabel;
	TextView sslLabel;
	CheckBox sslCheckBox;
	private RadioGroup serverChooser;
	RadioButton pop3Radio;
	RadioButton imapRadio;
	// owa
	RadioButton owaRadio;
	// ews
	RadioButton ewsRadio;

	private Button saveButton;
	private Button cancelButton;

	MailAccount account;
	/**
	 * True only when loadAccount took the no-id branch; onItemEvent uses it to choose between
	 * returning RESULT_OK and notifying an account change.
	 */
	private boolean isNewAccount;

	/**
	 * Starts as 1, or the stored type of an edited account, so a save with no radio change keeps it.
	 */
	int serverType = 1;

	private void bindViews() {
		pop3ServerInput = (EditText) findViewById(R.id.email_account_edit_setting_pop3);
		pop3PortInput = (EditText) findViewById(R.id.email_account_edit_setting_pop3_port);
		smtpServerInput = (EditText) findViewById(R.id.email_account_edit_setting_smtp);
		smtpPortInput = (EditText) findViewById(R.id.email_account_edit_setting_smtp_port);
		// 域名
		serverDomainInput = (EditText) findViewById(R.id.email_account_edit_setting_server_domain);

		pop3Label = (TextView) findViewById(R.id.email_account_edit_setting_pop3_display);
		pop3PortLabel = (TextView) findViewById(R.id.email_account_edit_setting_pop3_port_display);
		smtpLabel = (TextView) findViewById(R.id.email_account_edit_setting_smtp_display);
		smtpPortLabel = (TextView) findViewById(R.id.email_account_edit_setting_smtp_port_display);
		// 域名
		serverDomainLabel = (TextView) findViewById(R.id.email_account_edit_setting_server_domain_display);
		sslLabel = (TextView) findViewById(R.id.email_account_edit_setting_ssl_display);
		sslCheckBox = (CheckBox) findViewById(R.id.email_account_edit_setting_ssl);
		serverChooser = (RadioGroup) findViewById(R.id.email_account_edit_setting_choose_server);
		pop3Radio = (RadioButton) findViewById(R.id.email_account_edit_setting_radio_pop3);
		imapRadio = (RadioButton) findViewById(R.id.email_account_edit_setting_radio_imap);
		// owa
		owaRadio = (RadioButton) findViewById(R.id.email_account_edit_setting_radio_owa);
		// ews
		ewsRadio = (RadioButton) findViewById(R.id.email_account_edit_setting_radio_ews);
		saveButton = (Button) findViewById(R.id.email_account_edit_setting_save);
		cancelButton = (Button) findViewById(R.id.email_account_edit_setting_cancel);
	}

	/**
	 * 根据邮件协议设置label显示值
	 */
	final void updateLabels(int type) {
		String pop = AppUtil.getStringById(R.string.email_account_edit_setting_pop_erver);
		String port = AppUtil.getStringById(R.string.server_port);
		String smtp = AppUtil.getStringById(R.string.email_account_edit_setting_smtp_erver);
		// The "#" placeholder in the pop string is filled with the protocol name; the smtp and
		// port labels are the same for types 1 and 2.
		if (1 == type) {
			String pop3 = pop.replaceAll("#", "POP3");
			this.pop3Label.setText(pop3);
			this.pop3PortLabel.setText(port);
			this.smtpLabel.setText(smtp);
			this.smtpPortLabel.setText(port);
		} else if (2 == type) {
			String imap = pop.replaceAll("#", "IMAP");
			this.pop3Label.setText(imap);
			this.pop3PortLabel.setText(port);
			this.smtpLabel.setText(smtp);
			this.smtpPortLabel.setText(port);
			// owa或者ews
		} else if (3 == type || 5 == type) {
			// For 3 and 5 the same four labels read, in order, address, login name, password and
			// server URL, and saveSettings maps the inputs back the same way; any other type
			// leaves the labels as they were.
			String add = AppUtil.getStringById(R.string.email_account_edit_address);
			String pwd = AppUtil.getStringById(R.string.email_account_edit_password);
			String server_url = AppUtil.getStringById(R.string.server_url);
			String name = AppUtil.getStringById(R.string.login_name);
			this.pop3Label.setText(add);
			this.pop3PortLabel.setText(name);
			this.smtpLabel.setText(pwd);
			this.smtpPortLabel.setText(server_url);
		}
	}

	private void bindListeners() {
		saveButton.setOnClickListener(new EmailAccountEditSettingSaveListener(this));
		cancelButton.setOnClickListener(new EmailAccountEditSettingCancelListener(this));
		serverChooser.setOnCheckedChangeListener(new EmailAccountTypeListener(this));

	}

	final void saveSettings() {

		// One checkbox sets both send and receive SSL.
		this.account.sendSsl = this.sslCheckBox.isChecked();
		this.account.receiveSsl = this.sslCheckBox.isChecked();
		this.account.type = this.serverType;
		// The greedy (.+)@ keeps everything before the last @, so "a@b@c" gives the login "a@b";
		// an address with no @ does not match, and the whole address is used.
		this.account.login = this.account.address.replaceFirst("(.+)@(.+)", "$1");

		// For types 3 and 5 the inputs are read in their relabelled meaning: the second is the
		// login, the third the password and the fourth the server URL; the first is not read.
		if (this.serverType == 3 || this.serverType == 5) {
			this.account.domain = this.serverDomainInput.getEditableText().toString();
			this.account.url = this.smtpPortInput.getText().toString();
			this.account.authLogin = this.pop3PortInput.getText().toString();
			this.account.password = this.smtpServerInput.getText().toString();
		}
		// 将地址中@符号前面的字符作为邮箱用户名
		this.account.login = account.address.replaceFirst("(.+)@(.+)", "$1");
		// The account name becomes the part after the last @, so "user@host" gives "host"; with no
		// @ it is the whole address.
		this.account.name = account.address.replaceFirst("(.+)@(.+)", "$2");
		// The four inputs hold servers and ports only for POP3 and IMAP (3 and 5 relabel them).
		if (this.serverType != 3 && this.serverType != 5) {
			this.account.sendServer = smtpServerInput.getText().toString();
			this.account.receiveServer = pop3ServerInput.getText().toString();
			try {
				// Both ports must parse as integers; an empty field throws NumberFormatException
				// just as non-numeric text does.
				this.account.receivePort = Integer.parseInt(pop3PortInput.getText().toString());
				this.account.sendPort = Integer.parseInt(smtpPortInput.getText().toString());
			} catch (NumberFormatException e) {
				// An empty or non-numeric port keeps the screen open instead of saving.
				String port = AppUtil.getStringById(R.string.server_port);
				// The "#" in the no_null text is replaced by the port label, and the early return
				// skips the submit.
				Toast.makeText(this, AppUtil.getStringById(R.string.no_null).replace("#", port),
						Toast.LENGTH_SHORT).show();
				return;
			}
		}

		// These two fields are set on every completed save, for new and existing accounts alike.
		this.account.accountType = 2;

		this.account.status = 0;

		// Edits of existing accounts also go through AddEmailAccountTask, and its result arrives
		// in onItemEvent.
		submitAccount();
	}

	/**
	 * 提交账户设置
	 */
	private void submitAccount() {
		new AddEmailAccountTask(this, this).execute(account);
	}

	private void loadAccount() {
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			account = (MailAccount) extras.get("Account");

			// An id marks an account that already exists; the other branch handles a new one.
			if (null != account.id) {
				// The lookup replaces the passed object; if it finds nothing, the passed object is
				// kept and the fields stay empty.
				MailAccount stored = EmailAccountManager.findByAddress(account.address);
				if (null != stored) {
					account = stored;
					this.serverType = this.account.type;
					this.pop3ServerInput.setText(this.account.receiveServer);
					this.smtpServerInput.setText(this.account.sendServer);
					this.pop3PortInput.setText(String.valueOf(this.account.receivePort));
					this.smtpPortInput.setText(String.valueOf(this.account.sendPort));
					// The SSL box is shown from receiveSsl, and saveSettings writes the box into
					// both flags.
					this.sslCheckBox.setChecked(this.account.receiveSsl);
				}
			}
			else if (account != null) {
				int index = account.address.indexOf("@");
				String mailServer = account.address.substring(index + 1, account.address.length());
				// 如果pop服务器为空
				if (account.receiveServer == null) {
					this.pop3ServerInput.setText("pop." + mailServer);
					// Each value is read back from its input, so the account and the form hold the
					// same text before any edit.
					this.account.receiveServer = this.pop3ServerInput.getEditableText().toString();
				} else {
					this.pop3ServerInput.setText(account.receiveServer);
					this.account.receiveServer = this.pop3ServerInput.getEditableText().toString();
				}
				if (account.sendServer == null) {
					this.smtpServerInput.setText("smtp." + mailServer);
					this.account.sendServer = this.smtpServerInput.getEditableText().toString();
				} else {
					this.smtpServerInput.setText(account.sendServer);
					this.account.sendServer = this.smtpServerInput.getEditableText().toString();
				}
				// A port of 0 counts as unset and is replaced by 110, or 25 below, the standard
				// POP3 and SMTP ports; other ports are shown as stored.
				if (this.account.receivePort == 0) {
					this.pop3PortInput.setText("110");
					this.account.receivePort = Integer.parseInt(this.pop3PortInput.getEditableText().toString());
				} else {
					this.pop3PortInput.setText(String.valueOf(this.account.receivePort));
					this.account.receivePort = Integer.parseInt(this.pop3PortInput.getEditableText().toString());
				}
				if (this.account.sendPort == 0) {
					this.smtpPortInput.setText("25");
					this.account.sendPort = Integer.parseInt(this.smtpPortInput.getEditableText().toString());
				} else {
					this.smtpPortInput.setText(String.valueOf(this.account.sendPort));
					this.account.sendPort = Integer.parseInt(this.smtpPortInput.getEditableText().toString());
				}
				this.sslCheckBox.setChecked(true);
				isNewAccount = true;
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.email_account_edit_setting);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.message_list_title_bar);

		// Views must be bound before bindListeners and loadAccount, since both use the view
		// fields.
		bindViews();
		bindListeners();
		loadAccount();

	}

	@Override
	public void onItemEvent(int itemId, Object item) {
		// Only a null item closes the screen; a non-null item leaves it open.
		if (null == item) {
			if (this.isNewAccount) {
				this.setResult(Activity.RESULT_OK);
				this.finish();
			} else {
				// An edited account is announced through EmailAccountManager instead of through an
				// activity result.
				EmailAccountManager.notifyAccountChange(1, this.account);
				this.finish();
			}
		}

	}

}
