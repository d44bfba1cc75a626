/*
 * Keeps the user's mail accounts and contacts in step between the server, the local database
 * through EmailDao and an in-memory cache. The cache is a LinkedHashMap keyed by address.
 * loadCache fills it once from the database on first use, and saveAccount, removeAccount and
 * clearCache change it alongside the database. Server calls made through task objects share one
 * rule: code 407 triggers a login and a recursive retry of the same call, while other codes are
 * passed on or handled per method. UI handlers learn of changes through EmailAccountMessage and
 * HandlerRegistry broadcasts.
 */
package com.qualazo.sm.pro.mail.task;

import android.database.Cursor;
import android.os.Looper;

import com.qualazo.sm.pro.R;
import com.qualazo.sm.pro.ShangMail;
import com.qualazo.sm.pro.android.adapter.RecipientAdapter;
import com.qualazo.sm.pro.f.ApiException;
import com.qualazo.sm.pro.f.ClientException;
import com.qualazo.sm.pro.f.ServerException;
import com.qualazo.sm.pro.database2.AppUtil;
import com.qualazo.sm.pro.database2.EmailDao;
import com.qualazo.sm.pro.database2.PrefsStore;
import com.qualazo.sm.pro.message.EmailAccountMessage;
import com.qualazo.sm.pro.model.Contact;
import com.qualazo.sm.pro.model.MailAccount;
import com.qualazo.sm.pro.response.AccountResponse;
import com.qualazo.sm.pro.response.ResponseParser;
import com.qualazo.sm.pro.g.AccountFilterTask;
import com.qualazo.sm.pro.request.AccountTask;
import com.qualazo.sm.pro.g.EmailTask;
import com.qualazo.sm.pro.g.SubscriptionTask;
import com.qualazo.sm.pro.util.HandlerRegistry;
import com.qualazo.sm.pro.util.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class EmailAccountManager {

	private static final String TAG = EmailAccountManager.class.getSimpleName();
	/**
	 * Raw map from address to MailAccount. Insertion order is kept, so getCachedAccounts returns
	 * accounts in load and save order. It is static and not synchronized.
	 */
	private static final Map accountCache = new LinkedHashMap();
	/**
	 * False until loadCache runs; clearCache empties the map but leaves this true, so no reload
	 * happens afterwards.
	 */
	private static boolean cacheLoaded = false;

	public static MailAccount findByAddress(String address) {
		loadCache();
		// Linear scan of the values comparing each stored address with equals; returns the first
		// match, or null.
		for (Iterator it = accountCache.entrySet().iterator(); it
				.hasNext();) {
			Map.Entry entry = (Map.Entry) it.next();
			if (((MailAccount) entry.getValue()).address.equals(address)) {
				return (MailAccount) entry.getValue();
			}
		}

		return null;
	}

	public static List getAccounts() {
		// Reads external accounts straight from the database, not from the cache.
		return EmailDao.getExternalAccounts();
	}

	public static void setAccountType(int state) {
        PrefsStore.setAddEmailAccMode(state);
	}

	/**
	 * @param changeType 1 新增, 3 删除, 4 更新
	 */
	public static void notifyAccountChange(int changeType, MailAccount account) {
		MessageHandlerProvider msgHdl = new MessageHandlerProvider();
		EmailAccountMessage eam = new EmailAccountMessage(
				msgHdl,
				R.string.handler_message_type_email_account_change);
		// Any change type other than 1, 3 or 4 sends nothing.
		switch (changeType) {
		case 1:
			eam.notifyAdd(new MailAccount[] { account });
			break;
		case 3:
			eam.notifyDelete(new MailAccount[] { account });
			break;
		case 4:
			eam.notifyUpdate(new MailAccount[] { account });
			break;
		default:
			break;
		}
	}

	public static void saveAccount(MailAccount account) {
		// May clear the new account's isDefault before it is inserted.
		MailAccount _account = clearOtherDefault(account);
		_account.createTime = System.currentTimeMillis();
		EmailDao.insertAccount(_account);

		// While the cache is not loaded, nothing is put into it; the next loadCache reads the new
		// row from the database.
		if (EmailAccountManager.cacheLoaded) {
			EmailAccountManager.accountCache.put(account.address,
					_account);
		}
	}

	public static void addAccount(MailAccount account, boolean isOauth)
			throws ApiException, ClientException {
			try {
				// The duplicate check is an exact key match on the cache, so addresses that differ
				// only in case count as different accounts.
				if (containsAccount(account.address)) {
					String message = AppUtil
							.getStringById(R.string.email_account_exists);
					throw new ApiException(-1, message);
				}

				AccountTask accountTask = new AccountTask(
						account, isOauth);

				AccountResponse response = (AccountResponse) accountTask.execute();
				// The server's response provides the account object that is saved, replacing the
				// one passed in.
				account = response.writeRawFile();
				saveAccount(account);
			} catch (ClientException e) {
				// For 407 the call is retried with the same arguments after login. For 414 the
				// account list is refreshed and nothing is thrown. Any other code is rethrown as a
				// new ClientException with the same code and message.
				if (e.code == 407) {
					// TOKEN过期重新登陆
					if (AccountManager.login(AccountManager.getUserAccount()))
						addAccount(account, isOauth);
					else
						throw new ClientException(e.code, e.message);
				} else if (e.code == 414) {
					refreshAccounts();
				} else {
					throw new ClientException(e.code, e.message);
				}
			}
	}

	public static void addContact(Contact contact) {
		// Contacts that containsContact reports as present are skipped; a null contact or a blank
		// query also counts as present.
		if (!containsContact(contact)) {
			EmailDao.insertContact(contact);
		}
	}

	public static void addContacts(List xContacts) {
		if (xContacts == null)
			Logger.info(TAG, "xContacts is NULL");
		else {
			// A null list is only logged.
			for (int i = 0; i < xContacts.size(); i++) {
				addContact((Contact) xContacts.get(i));
			}
		}
	}

	public static void clearCache() {
		// Empties both the database and the map; cacheLoaded stays true, so later reads see an
		// empty cache until saveAccount adds entries.
		EmailDao.deleteAllAccounts();
		accountCache.clear();
	}

	public static void deleteAccount(MailAccount account)
			throws ClientException {
		try {
			AccountFilterTask task = new AccountFilterTask(account);
			// The server call comes first; the local removal and the delete notification happen
			// only if it succeeds.
			task.execute();
			removeAccount(account.address);
			notifyAccountChange(3, account);
		} catch (ClientException e) {
			if (e.code == 407) {
				// If the login fails, the error is dropped and the account is kept.
				if (AccountManager.login(AccountManager.getUserAccount())) {
					deleteAccount(account);
				}
			} else {
				throw new ClientException(e.code, e.message);
			}
		}
	}

	public static boolean containsContact(Contact xcontact) {

		boolean result = false;
		// Returns true for invalid input, so addContact never inserts it.
		if (xcontact == null || xcontact.query == null
				|| xcontact.query.trim().length() == 0) {
			Logger.warn(TAG,
					"IllegalArgument Exception Xcontact is null");
			result = true;
		} else {
			// Gives the calling thread a Looper if it has none before the adapter is used.
			if (Looper.myLooper() == null) {
				Looper.prepare();
			}
			RecipientAdapter adapter = RecipientAdapter
					.getInstance(ShangMail.appContext);
			Cursor cursor = adapter.runQueryOnBackgroundThread(xcontact.query);
			if (cursor != null) {
				// True when the query returns at least one row; a null cursor leaves the result
				// false.
				result = cursor.moveToFirst();
				cursor.close();
			}
		}
		return result;
	}

	public static boolean containsAccount(String email) {
		loadCache();
		return accountCache.containsKey(email);
	}

	public static List getCachedAccounts() {
		loadCache();
		// Returns a new list, so callers can change it without touching the cache.
		List _accounts = new ArrayList();
		for (Iterator it = accountCache.entrySet().iterator(); it
				.hasNext();) {
			Map.Entry entry = (Map.Entry) it.next();
			_accounts.add(entry.getValue());
		}
		return _accounts;
	}

	/**
	 * 将账户修改上传到服务器，并重新拉取本地账户列表
	 * @param updatedAccount 更新后的邮箱账户状态
	 */
	public static void updateAccount(MailAccount updatedAccount)
			throws ClientException {
		Logger.info(TAG, "updateRemoteEmailAccount");
		SubscriptionTask uploadTask = new SubscriptionTask(updatedAccount);
		// The UI is told about the update before the upload, so the notification goes out even if
		// the upload fails.
		notifyAccountChange(4, updatedAccount);

		try {
			// step 3 通知服务器账户更新信息
			uploadTask.execute();
			// step 5缓存新账户
			if (isOwnDomainAddress(updatedAccount.address)) {
				refreshAccounts();
			} else {
				// step 4 更新默认邮箱
				if (updatedAccount.isDefault) {
					// For addresses outside the own domain, a default flag is cleared and the
					// account is uploaded a second time; both branches then refetch the account
					// list.
					updatedAccount.isDefault = false;
					uploadTask = new SubscriptionTask(
							updatedAccount);
					uploadTask.execute();
				}
				refreshAccounts();
			}

		} catch (ServerException e) {
			// ServerException is passed on unchanged.
			throw e;
		} catch (ClientException e) {
			if (e.code == 407) {
				// A successful relogin reruns the whole method, including a second notification.
				if (AccountManager.reloginIfNeeded()) {
					updateAccount(updatedAccount);
				}
			} else {
				throw e;
			}
		}
	}

	/**
	 * 删除账户的本地记录和内存缓存
	 * @param email
	 */
	public static void removeAccount(String email) {
		// Local only: no server call is made.
		EmailDao.deleteAccount(email);
		accountCache.remove(email);
	}

	private static MailAccount clearOtherDefault(MailAccount newAccount) {
		// A non-default account is returned unchanged.
		if (!newAccount.isDefault) {
			return newAccount;
		}
		List cachedAccounts = getCachedAccounts();
		for (Iterator it = cachedAccounts.iterator(); it
				.hasNext();) {
			MailAccount _account = (MailAccount) it
					.next();
			// An existing default wins. E.g. if cached a@x is default and new b@y is default, b@y
			// is saved as non-default. The same object is changed and returned.
			if (_account.isDefault) {
				newAccount.isDefault = false;
				break;
			}
		}
		return newAccount;
	}

	/**
	 * 按邮箱地址获取账户
	 */
	public static MailAccount getAccount(String email) {
		loadCache();
		return (MailAccount) accountCache.get(email);
	}

	public static Map getAccountKeys() {
		loadCache();
		Map map = new HashMap();
		for (Iterator it = accountCache.entrySet().iterator(); it
				.hasNext();) {
			Map.Entry entry = (Map.Entry) it.next();
			// Cache keys are the addresses themselves, so each entry maps an address to itself.
			map.put(((MailAccount) entry.getValue()).address,
					entry.getKey());
		}
		return map;
	}

	/**
	 * 从服务器拉取邮箱账户列表并更新本地缓存
	 */
	public static void refreshAccounts() throws ClientException {
		try {
			// An empty MailAccount serves as the request for the full list.
			EmailTask emailTask = new EmailTask(new MailAccount());
			ResponseParser parser = (ResponseParser) emailTask.execute();
			List accounts = parser.getAccounts();
			// An empty server list leaves the database and cache as they are and sends no
			// broadcasts.
			if (accounts.size() > 0) {
				// After clearing, each account goes through saveAccount, so clearOtherDefault
				// keeps only the first default in server order.
				clearCache();
				for (Iterator iter = accounts.iterator(); iter.hasNext();) {
					MailAccount account = (MailAccount) iter.next();
					saveAccount(account);
				}
				Logger.info(TAG,
						"Email Account Changed.");
				HandlerRegistry.sendBroadcast(
								"EmailAccountList",
								"com.qualazo.sm.pro.action.EMAIL_ACCOUNT_UPDATE");
				HandlerRegistry.sendBroadcast(
								"MessageList",
								"com.qualazo.sm.pro.action.EMAIL_ACCOUNT_UPDATE");
			}
		} catch (ClientException e) {
			if (e.code == 407) {
				if (AccountManager
						.login(AccountManager.getUserAccount())) {
					refreshAccounts();
				}
			} else {
				throw new ClientException(e.code, e.message);
			}
		}
	}

	public static boolean isOwnDomainAddress(String email) {
		int i = email.lastIndexOf("@");
		boolean result = -1 != i
				&& email.substring(i).toLowerCase().equals("@corp.example");
		return result;
	}

	public static int getAccountMode() {
		return PrefsStore.getAddEmailAccMode();
	}

	public static void refreshContacts() throws ClientException {
		try {
			// The latest stored contact is the query; returned recipients already present locally
			// are skipped by addContact.
			Contact query = EmailDao.getLatestContact();
			ResponseParser parser = (ResponseParser) new EmailTask(query).execute();
			List recipients = parser.getRecipients();
			EmailAccountManager.addContacts(recipients);
		} catch (ClientException e) {
			if (e.code == 407) {
				if (AccountManager.reloginIfNeeded()) {
					refreshContacts();
				}
			} else {
				throw e;
			}
		}
	}

	private static void loadCache() {
		// The cache loads once per process; database changes made afterwards by other code are not
		// seen here.
		if (EmailAccountManager.cacheLoaded) {
			return;
		}
		List accounts = EmailDao.getAccounts();
		for (Iterator it = accounts.iterator(); it.hasNext();) {
			MailAccount account = (MailAccount) it.next();
			EmailAccountManager.accountCache.put(account.address, account);
		}
		EmailAccountManager.cacheLoaded = true;
	}

}
