package com.qualazo.sm.pro.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;

import com.qualazo.sm.pro.R;
import com.qualazo.sm.pro.TestServer;
import com.qualazo.sm.pro.database2.EmailDao;
import com.qualazo.sm.pro.database2.PrefsStore;
import com.qualazo.sm.pro.mail.task.AccountManager;
import com.qualazo.sm.pro.mail.task.EmailAccountManager;
import com.qualazo.sm.pro.model.LoginInfo;
import com.qualazo.sm.pro.model.MailAccount;
import com.qualazo.sm.pro.model.StringPair;
import com.qualazo.sm.pro.stub.MailServerStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import com.android.internal.view.menu.ContextMenuBuilder;

import java.util.Collections;
import java.util.Map;

/** The mail-account screens against the mail server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {
	/**
	 * Recreated for each test and stopped in tearDown.
	 */
	private MailServerStandIn server;
	/**
	 * Set by settingsNeeded and kept so a test can later hand the settings screen's result back to
	 * this form.
	 */
	private AddEmailAccount form;
	/**
	 * The for-result intent the form sent to the settings screen, reused when the result is
	 * delivered back by hand.
	 */
	private Intent toSettings;

	@Before
	public void setUp() throws Exception {
		server = TestServer.start();
		server.addUser("alice", "secret1");
		// Runs every AsyncTask's background work on the calling thread, so clicks need only a
		// looper idle afterwards.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		LoginInfo info = new LoginInfo();
		info.username = "alice";
		info.password = "secret1";
		AccountManager.login(info);
		// Clearing the cache before refreshing keeps accounts of an earlier login out of the list.
		EmailAccountManager.clearCache();
		EmailAccountManager.refreshAccounts();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/**
	 * Runs the main-looper messages the screens post, such as task results and dialog updates.
	 */
	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/**
	 * Idles after the click so whatever the click posted has taken effect before the caller
	 * asserts.
	 */
	private static void click(Activity a, int id) {
		a.findViewById(id).performClick();
		idle();
	}

	private Map<String, String> serverAccount(String address) {
		for (Map<String, String> a : server.user("alice").accounts.values()) {
			if (a.get("address").equals(address)) {
				return a;
			}
		}
		return null;
	}

	/**
	 * Searches the local account table by address; the cast is needed because getAccounts yields
	 * plain Objects. Returns null when there is no match.
	 */
	private static MailAccount savedAccount(String address) {
		for (Object o : EmailDao.getAccounts()) {
			if (((MailAccount) o).address.equals(address)) {
				return (MailAccount) o;
			}
		}
		return null;
	}

	/**
	 * Builds the add form from the given intent, fills in address and password and saves,
	 * returning the screen so callers can inspect what it started.
	 */
	private static AddEmailAccount addScreen(Intent intent, String address, String password) {
		AddEmailAccount screen = Robolectric.buildActivity(AddEmailAccount.class, intent).setup().get();
		type(screen, R.id.account_setup_address, address);
		type(screen, R.id.account_setup_pop_password, password);
		click(screen, R.id.account_setup_save);
		return screen;
	}

	/**
	 * Adds an account through the manager without any screen; used to bring alice to two accounts,
	 * which reaches the unpaid limit.
	 */
	private static void addOutside(String address) {
		MailAccount account = new MailAccount();
		account.address = address;
		account.password = "pw";
		EmailAccountManager.addAccount(account, true);
	}

	@Test
	public void addsAnAccountSetUpByTheServerFromItsAddress() {
		// A Gmail-type form with an address lacking "@" flags the field and suggests the address
		// plus "@gmail.com". The server still holds only alice's first account.
		AddEmailAccount bad = addScreen(new Intent("act_add_account_edit").putExtra("mail_type", R.drawable.mail_gmail),
				"alice.example.com", "pw1");
		AutoCompleteTextView address = bad.findViewById(R.id.account_setup_address);
		assertNotNull(address.getError());
		assertEquals("alice.example.com@gmail.com", address.getAdapter().getItem(0));
		assertEquals(1, server.user("alice").accounts.size());

		// With no mail type and a full address, the server sets the account up itself: example.com
		// gives pop.example.com for receiving and smtp.example.com locally for sending. The form
		// then opens the account list and finishes.
		AddEmailAccount screen = addScreen(new Intent("act_add_account_edit"), "alice@example.com", "pw1");
		assertEquals("pop.example.com", serverAccount("alice@example.com").get("receive"));
		assertEquals("smtp.example.com", savedAccount("alice@example.com").sendServer);
		assertEquals("show_account_list", shadowOf(screen).getNextStartedActivity().getAction());
		assertTrue(screen.isFinishing());
	}

	/**
	 * Guide item 5 opens the add form. For a domain such as mail.test nothing is stored on the
	 * server, and the form instead opens the settings screen for a result. That screen is built on
	 * a copy of the intent, keeping toSettings as the form sent it.
	 */
	private EmailAccountEditSetting settingsNeeded(String address) {
		AddEmailAccountGuide guide = Robolectric.buildActivity(AddEmailAccountGuide.class).setup().get();
		((ListView) guide.findViewById(R.id.guide_list)).performItemClick(null, 5, 5); // other providers
		form = addScreen(shadowOf(guide).getNextStartedActivity(), address, "pw1");
		assertNull(serverAccount(address));
		toSettings = shadowOf(form).getNextStartedActivityForResult().intent;
		assertEquals("act_account_edit_setting", toSettings.getAction());
		return Robolectric.buildActivity(EmailAccountEditSetting.class, new Intent(toSettings)).setup().get();
	}

	@Test
	public void settingsNeededLeadsToTheSettingsScreenAndASavedAccount() {
		EmailAccountEditSetting settings = settingsNeeded("alice@mail.test");
		// The settings screen proposes a receive host made from the domain: mail.test gives
		// pop.mail.test.
		assertEquals("pop.mail.test",
				((EditText) settings.findViewById(R.id.email_account_edit_setting_pop3)).getText().toString());
		type(settings, R.id.email_account_edit_setting_pop3_port, "995");
		click(settings, R.id.email_account_edit_setting_save);

		assertTrue(settings.isFinishing());
		// Separately built activities do not pass results to each other, so the settings screen's
		// result code is delivered to the form by hand. The form then opens the account list and
		// finishes.
		shadowOf(form).receiveResult(toSettings, shadowOf(settings).getResultCode(), null);
		assertEquals("show_account_list", shadowOf(form).getNextStartedActivity().getAction());
		assertTrue(form.isFinishing());
		Map<String, String> stored = serverAccount("alice@mail.test");
		assertEquals("pop.mail.test", stored.get("receive"));
		assertEquals("995", stored.get("rport"));
		assertEquals("smtp.mail.test", savedAccount("alice@mail.test").sendServer);
	}

	@Test
	public void anEmptyPortKeepsTheSettingsScreenOpen() {
		EmailAccountEditSetting settings = settingsNeeded("alice@mail.test");
		type(settings, R.id.email_account_edit_setting_pop3_port, "");
		click(settings, R.id.email_account_edit_setting_save);

		assertFalse(settings.isFinishing());
		assertEquals("Port cannot be empty", ShadowToast.getTextOfLatestToast());
		assertNull(serverAccount("alice@mail.test"));
	}

	@Test
	public void exchangeSettingsTakeLoginPasswordAndUrlFromTheirFields() {
		EmailAccountEditSetting settings = settingsNeeded("alice@owa.test");
		// Choosing OWA repurposes the fields: the port field now holds the login, prefilled with
		// the address's local part "alice". The SMTP host field holds the password and the SMTP
		// port field holds the URL, as the stored values below show.
		settings.findViewById(R.id.email_account_edit_setting_radio_owa).performClick();
		assertEquals("alice",
				((EditText) settings.findViewById(R.id.email_account_edit_setting_pop3_port)).getText().toString());
		type(settings, R.id.email_account_edit_setting_pop3_port, "corp\\alice");
		type(settings, R.id.email_account_edit_setting_smtp, "pw2");
		type(settings, R.id.email_account_edit_setting_smtp_port, "https://owa.test/ews");
		type(settings, R.id.email_account_edit_setting_server_domain, "CORP");
		click(settings, R.id.email_account_edit_setting_save);

		Map<String, String> stored = serverAccount("alice@owa.test");
		assertEquals("3", stored.get("type"));
		assertEquals("corp\\alice", stored.get("login"));
		assertEquals("pw2", stored.get("password"));
		assertEquals("https://owa.test/ews", stored.get("url"));
		assertEquals("CORP", stored.get("domain"));
	}

	@Test
	public void exchangeAccountThroughTheGuide() {
		AddEmailAccountGuide guide = Robolectric.buildActivity(AddEmailAccountGuide.class).setup().get();
		ListView providers = guide.findViewById(R.id.guide_list);
		providers.performItemClick(null, 4, 4);
		Intent toExchange = shadowOf(guide).getNextStartedActivity();
		assertEquals(ExchangeDisplay.class.getName(), toExchange.getComponent().getClassName());

		ExchangeDisplay exchange = Robolectric.buildActivity(ExchangeDisplay.class, toExchange).setup().get();
		((RadioButton) exchange.findViewById(R.id.exchange_display_ews)).setChecked(true);
		click(exchange, R.id.exchange_display_btn_next);
		Intent toForm = shadowOf(exchange).getNextStartedActivity();
		assertEquals(5, toForm.getIntExtra("shangmail.intent.extra.EMAIL_ACCOUNT_TYPE", -1));

		AddEmailAccount form = Robolectric.buildActivity(AddEmailAccount.class, toForm).setup().get();
		assertEquals(View.VISIBLE, form.findViewById(R.id.account_setup_url).getVisibility());
		type(form, R.id.account_setup_address, "alice@example.org");
		type(form, R.id.account_setup_pop_password, "pw3");
		type(form, R.id.account_setup_url, "https://mail.example.org/ews");
		type(form, R.id.account_setup_user_name, "alice.o");
		type(form, R.id.account_setup_domain, "EX");
		click(form, R.id.account_setup_save);

		Map<String, String> stored = serverAccount("alice@example.org");
		assertEquals("5", stored.get("type"));
		assertEquals("alice.o", stored.get("login"));
		assertEquals("https://mail.example.org/ews", stored.get("url"));
		assertEquals(5, savedAccount("alice@example.org").type);
	}

	@Test
	public void listsSetsDefaultEditsAndDeletesAccounts() {
		addOutside("alice@example.net");
		EmailAccountManager.refreshAccounts();
		EmailAccountList list = Robolectric.buildActivity(EmailAccountList.class).setup().get();
		idle();
		ListView rows = list.getListView();
		// Two rows: alice's first account and the one just added, which the test expects at
		// position 1.
		assertEquals(2, rows.getAdapter().getCount());

		rows.performItemClick(null, 1, 1);
		Intent toEdit = shadowOf(list).getNextStartedActivity();
		assertEquals("alice@example.net", ((MailAccount) toEdit.getSerializableExtra("Account")).address);
		EmailAccountEdit edit = Robolectric.buildActivity(EmailAccountEdit.class, toEdit).setup().get();
		type(edit, R.id.email_account_edit_account_name, "Home");
		EditText login = edit.findViewById(R.id.email_account_edit_you_name);
		// The login field's hint is the login-name string.
		assertEquals(edit.getString(R.string.login_name), login.getHint().toString());
		login.setText("alice.home");
		edit.findViewById(R.id.email_account_edit_set_default).performClick();
		click(edit, R.id.email_account_edit_save);
		assertTrue(edit.isFinishing());
		Map<String, String> stored = serverAccount("alice@example.net");
		assertEquals("1", stored.get("default"));
		assertEquals("Home", stored.get("name"));
		assertEquals("alice.home", stored.get("login"));
		// Setting the new account as default clears the flag on the former one, stored as "0".
		assertEquals("0", serverAccount("alice@corp.example").get("default"));
		assertTrue(savedAccount("alice@example.net").isDefault);

		// A real menu is built so onCreateContextMenu fills it and the delete item can be found by
		// its id, R.string.delete.
		ContextMenuBuilder menu = new ContextMenuBuilder(list);
		list.onCreateContextMenu(menu, rows, new AdapterView.AdapterContextMenuInfo(null, 1, 1));
		list.onContextItemSelected(menu.findItem(R.string.delete));
		Dialog confirm = ShadowDialog.getLatestDialog();
		((AlertDialog) confirm).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertNull(serverAccount("alice@example.net"));
		assertNull(savedAccount("alice@example.net"));
		assertEquals(1, rows.getAdapter().getCount());
	}

	@Test
	public void anUpdateTheServerNeverGetsKeepsTheEditScreenOpen() {
		addOutside("alice@example.net");
		EmailAccountManager.refreshAccounts();
		EmailAccountEdit edit = Robolectric.buildActivity(EmailAccountEdit.class,
				new Intent().putExtra("Account", savedAccount("alice@example.net"))).setup().get();
		type(edit, R.id.email_account_edit_account_name, "Home");
		// With the server stopped, the save cannot reach it, so the screen must stay open and must
		// not show the update-success toast.
		server.stop();
		click(edit, R.id.email_account_edit_save);

		assertFalse(edit.isFinishing());
		assertNotEquals(edit.getString(R.string.update_success), ShadowToast.getTextOfLatestToast());
	}

	/**
	 * Opens the list and picks "add account". If a limit dialog is showing, presses its positive
	 * button. Returns the activity started last: the guide when under the limit, otherwise what
	 * the dialog's button started.
	 */
	private Intent addFromMenu() {
		EmailAccountList list = Robolectric.buildActivity(EmailAccountList.class).setup().get();
		idle();
		shadowOf(list).clickMenuItem(R.id.email_account_list_add_email_account);
		AlertDialog limit = ShadowAlertDialog.getLatestAlertDialog();
		if (limit != null && limit.isShowing()) {
			limit.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			idle();
		}
		return shadowOf(list).getNextStartedActivity();
	}

	@Test
	public void accountLimitOfAnUnpaidUserLeadsToPayment() {
		assertEquals("com.qualazo.sm.pro.action_ACTIVITY_ADD_ACCOUNT_GUIDE", addFromMenu().getAction());
		addOutside("alice@example.net");
		EmailAccountManager.refreshAccounts();
		assertEquals(ChooseGoods.class.getName(), addFromMenu().getComponent().getClassName());
	}

	@Test
	public void anonymousUserAtTheLimitIsSentToRegister() {
		LoginInfo guest = AccountManager.registerAnonymous();
		AccountManager.login(guest);
		EmailAccountManager.clearCache();
		EmailAccountManager.refreshAccounts();
		addOutside("guest@example.net");
		EmailAccountManager.refreshAccounts();
		assertEquals("act_register", addFromMenu().getAction());
	}

	@Test
	public void absentLimitKeyKeepsTheLimit() {
		StringPair other = new StringPair();
		other.key = "PMOS3001";
		other.value = "";
		PrefsStore.saveCapabilities(Collections.singletonList(other));
		assertEquals(ChooseGoods.class.getName(), addFromMenu().getComponent().getClassName());
	}
}
