/*
 * Shows the mail accounts cached by EmailAccountManager and lets the user open, delete or add
 * them. loadAccounts rebuilds both the accounts list and its adapter, so it runs first in
 * onCreate, onResume and onItemEvent, before anything reads either field. A long press sets
 * selectedAccount, and the context-menu actions and validateSelectedAccount then read it. On
 * resume, and on item event 1700, the first account is marked selected and passed to
 * UpdateAccountTask when no account is selected yet. Adding an account is checked against a limit
 * built from two account keys; at or above that limit a confirm dialog is shown instead.
 */
package com.qualazo.sm.pro.android.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.qualazo.sm.pro.R;
import com.qualazo.sm.pro.ShangMail;
import com.qualazo.sm.pro.android.adapter.EmailAccountAdapter;
import com.qualazo.sm.pro.database2.AppUtil;
import com.qualazo.sm.pro.model.DialogParams;
import com.qualazo.sm.pro.model.HudeeConfig;
import com.qualazo.sm.pro.model.LoginInfo;
import com.qualazo.sm.pro.model.MailAccount;
import com.qualazo.sm.pro.mail.task.AccountManager;
import com.qualazo.sm.pro.mail.task.EmailAccountManager;
import com.qualazo.sm.pro.util.DialogFactory;
import com.qualazo.sm.pro.util.HandlerRegistry;
import com.qualazo.sm.pro.util.Logger;
import com.qualazo.sm.pro.task.UpdateAccountTask;
import com.qualazo.sm.pro.task.RemoveAccountTask;

import java.util.List;

public class EmailAccountList extends ListActivity implements ItemCallback {
	public static final String TAG = EmailAccountList.class.getSimpleName();
	/**
	 * Registered in HandlerRegistry under "EmailAccountList" on every resume, so other code can
	 * look this activity's handler up by that name.
	 */
	public Handler handler = new EmailAccountListHandler(this);
	private LoginInfo userState;
	private TextView titleText;
	/**
	 * Replaced only when the cache is non-null, so it keeps its previous value, or stays null,
	 * when the cache returns null.
	 */
	private List accounts;
	private EmailAccountAdapter accountAdapter;
	/**
	 * Set each time a context menu opens. It is the last long-pressed row until the next long
	 * press.
	 */
	private MailAccount selectedAccount;
	
	private void showDeleteConfirm(MailAccount account) {
		DialogParams params = new DialogParams();
		params.hasIcon = true;
		params.hasTitle = true;
		params.iconRes = R.drawable.ic_alert;
		params.titleRes = R.string.delete_email_account_title;
		params.messageRes = R.string.delete_email_account_message;
		params.buttonLabels = new int[] {R.string.confirm, R.string.cancel};
		params.hasButtons = true;
		// Dialog button clicks go to EmailAccountListTask, which holds a reference to this
		// activity.
		params.clickListener = new EmailAccountListTask(this);
		Dialog dialog = DialogFactory.createDialog(11200, this, params);
		dialog.show();
	}
	
	final void loadAccounts() {
		// When the cache returns null, both the list and the adapter stay as they were.
		List cached = EmailAccountManager.getCachedAccounts();
		
		if(cached != null) {
			accounts = cached;
			Logger.debug(TAG,"Account Size : " + accounts.size());
			for(int i = 0; i< accounts.size();i++){				
				Logger.debug(TAG,"address:" + ((MailAccount)accounts.get(i)).address+" pos:"+i);
			}
			// A fresh adapter is built on each load, so the list view is rebound to the newly
			// fetched list rather than notified about it.
			accountAdapter = new EmailAccountAdapter(this, R.layout.email_account_item, accounts);
			setListAdapter(accountAdapter);
		}
	}
	
	private void openAddAccountGuide() {
		Intent intent = new Intent("com.qualazo.sm.pro.action_ACTIVITY_ADD_ACCOUNT_GUIDE");
		startActivity(intent);
	}
	
	/**
	 * Counts accounts whose selected flag is set and returns true for one or more; an empty list
	 * returns false.
	 */
	private boolean hasSelectedAccount() {
		int i = 0;
		for(Object obj : accounts)
		{
			MailAccount mailAccount = (MailAccount) obj;
			if(mailAccount.selected)
			{
				i ++;
			}
		}
		if(i == 0)
		{
			return false;
		}
		else
		{
			return true;
		}
	}
	
	/**
	 * Guests go to registration. Signed-in users go to Payment in a Chinese locale and to
	 * ChooseGoods otherwise. Nothing happens when there is no user at all.
	 */
	final void openRegisterOrPayment() {
		LoginInfo loginInfo = AccountManager.getUserAccount();
		if(loginInfo != null) {
			if(loginInfo.anonymous) {
				Intent intent = new Intent("act_register");
				startActivity(intent);
			} else {
				if(AppUtil.isChineseLocale()) {
					// start payment activity
					Intent intent = new Intent("com.qualazo.sm.pro.action_ACTIVITY_PAYMENT");
					intent.setClass(ShangMail.appContext, Payment.class);
					startActivity(intent);
				} else {
					Intent intent = new Intent(this,ChooseGoods.class);
					startActivity(intent);
				}
			}	
		}
	}
	
	protected void registerHandler() {
		getLocalClassName();
		HandlerRegistry.register("EmailAccountList", handler);
	}

	@Override
	public void onItemEvent(int what, Object object) {
		// Event 1700 reloads and makes sure one account is selected, for example marking the first
		// of three unselected accounts and verifying it. Event 2200 only reloads. Other codes are
		// ignored.
		switch(what) {
		case 1700:
			loadAccounts();
			if(!hasSelectedAccount() && accounts.size() > 0)
			{
				MailAccount mailAccount = (MailAccount) accounts.get(0);
				mailAccount.selected = true;
				verifyAccount(mailAccount);
			} 
			break;
		case 2200:
			loadAccounts();
			break;
		}
	}

	public void verifyAccount(MailAccount account) {
		// The activity is passed twice, as the context and as the task's second argument.
		UpdateAccountTask updateTask = new UpdateAccountTask(this, this);
		updateTask.execute(account);
	}
	
	protected void validateSelectedAccount() {
		// Uses the account from the last long press, not a parameter.
		RemoveAccountTask task = new RemoveAccountTask(this, this);
		task.execute(selectedAccount);
	}
	
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		int id = item.getItemId();

		// The item ids are the string resource ids that onCreateContextMenu used when it added the
		// items.
		if (R.string.delete == id) {
			showDeleteConfirm(selectedAccount);
		} else if(R.string.view == id){
			Intent intent = new Intent("act_account_edit");
			intent.putExtra("Account", selectedAccount);
			startActivity(intent);
		}

		// Returns true for every item, so the selection is always treated as handled here.
		return true;
	}

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		// A custom title feature must be requested before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.email_accounts);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.message_list_title_bar);
		// Filled in on resume, so the title suffix follows the current profile.
		titleText = (TextView) findViewById(R.id.message_list_title_bar_text);

		// get user account
		userState = AccountManager.getUserAccount();
		loadAccounts();
		getListView().setOnCreateContextMenuListener(this);
	}
	
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
		int index = info.position;
		// The menu position indexes the adapter, which wraps the same list as accounts.
		selectedAccount = (MailAccount) accountAdapter.getItem(index);
		// Addresses recognised by isOwnDomainAddress only offer viewing; all others only offer
		// deletion.
		if(EmailAccountManager.isOwnDomainAddress(selectedAccount.address))
		{
			menu.add(0, R.string.view, 0, getString(R.string.view));
		} 
		else
		{
			menu.add(0, R.string.delete, 0, getString(R.string.delete));
		}
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch(id) {
		// Dialog ids are string resource ids; any other id yields null.
		case R.string.processing:
	        dialog = new ProgressDialog(this);
	        ((ProgressDialog)dialog).setTitle(getString(R.string.sync));
	        ((ProgressDialog)dialog).setMessage(getString(R.string.processing));
	        break;
		}
		return dialog;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.email_attount_list, menu);
		return true;
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		MailAccount account = (MailAccount) accountAdapter.getItem(position);
		final Intent intent = new Intent("act_account_edit");
		// The MailAccount object itself travels as the "Account" extra.
		intent.putExtra("Account", account);
		startActivity(intent);

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == R.id.email_account_list_add_email_account) {
			// The account limit is the numeric PMMM0401 key (0 while the server has sent none)
			// plus one slot when PMMM0801 exists.
			String limit = AccountManager.getAccountKey("PMMM0401");
			// The value must be "not exist" or a decimal integer, or parseInt throws. Example: "3"
			// plus an existing PMMM0801 key gives a limit of 4, so a fourth account is refused.
			int num = limit.equals("not exist") ? 0 : Integer.parseInt(limit);
	        int num2 = 0;
	        // one extra account slot when the PMMM0801 key exists
	        if(!AccountManager.getAccountKey("PMMM0801").equals("not exist")){
	            num2 = 1;
	        }

		    num = num + num2;
			// Adding is allowed only while the count is strictly below the limit; with a limit of
			// 0 it is never allowed.
			if (accounts.size() < num) {
				openAddAccountGuide();
			} else {
				new AlertDialog.Builder(this).setMessage(getString(R.string.email_more_account))
						.setCancelable(false)
						.setPositiveButton(getString(R.string.dialog_submit),
								new EmailAccountListConfirmListener(this))
						.setNegativeButton(getString(R.string.dialog_cancel),
								new EmailAccountListCancelListener(this)).show();
			}
		} else if (id == R.id.email_account_list_setting) {
			Intent intent = new Intent("act_global_setting");
			startActivity(intent);
		}
		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);
		LoginInfo userState = AccountManager.getUserAccount();
		boolean hasLogin = userState != null;

		// Returning false keeps the options menu hidden while no user is logged in.
		return hasLogin;
	}

	@Override
	protected void onResume() {
		super.onResume();
		final HudeeConfig config = AppUtil.getProfile();
		// The title is the app name with the profile's titleSuffix appended.
		titleText.setText(getResources().getString(R.string.app_name)+ config.titleSuffix);
		registerHandler();
        loadAccounts();
        // Same auto-selection rule as event 1700.
        if(!hasSelectedAccount() && accounts.size() > 0)
        {
			MailAccount mailAccount = (MailAccount) accounts.get(0);
			mailAccount.selected = true;
			verifyAccount(mailAccount);
        } 
		// Notifies the adapter so the changed selected flag is redrawn.
		accountAdapter.notifyDataSetChanged();
	}
}
