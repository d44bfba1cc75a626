/*
 * Loads one page of mail summaries from MailManager, choosing the query from the intent that
 * drives it. The constructor fixes the start offset, a page size of 50 and the folder type extra.
 * load() then matches the intent action to a query that takes offset and page size, and most
 * branches leave the page in result before returning it. hasMore() separately gets the folder
 * type's total through getLimit and compares it with the offset.
 */
package com.qualazo.sm.pro.util;

import android.content.Intent;
import android.os.Bundle;

import com.qualazo.sm.pro.mail.task.MailManager;
import com.qualazo.sm.pro.model.MailSummary;

import java.util.Collections;
import java.util.List;

/**
 * MessageListLoader loads message lists page by page; the offset
 * starts from 0, the beginning of the data set.
 * 
 */
public class MessageListLoader {
	private int folderType;
	private int pageSize = 0;
	private int offset = 0;
	private int count;
	private Intent intent;
	/**
	 * Last page loaded; when a matched action's guard fails (null sort rule or status -1), load
	 * returns whatever this already held, which is null on a fresh loader.
	 */
	private List result = null;

	public MessageListLoader(int offset, Intent intent) {
		this.offset = offset;
		this.intent = intent;
		// getPageSize runs inside the constructor, so an override must not depend on subclass
		// fields, which are not yet set at that point.
		this.pageSize = getPageSize();
		// A missing folder extra gives type 0.
		this.folderType = intent.getIntExtra("shangmail.intent.extra.EMAIL_FOLDER", 0);
	}

	private List loadByFolder(int status, int folder) {
		result = MailManager.listMailsRange(status, folder, offset, pageSize);

		return result;
	}

	private List loadSorted(String sortRule, int folder, int deleteTag, boolean desc) {
		result = MailManager.queryMails(sortRule, folder, deleteTag, offset, pageSize, desc);

		return result;
	}

	private List loadByAccount(String key, String rule, boolean desc) {
		result = MailManager.searchMails(key, rule, desc, offset, pageSize);

		return result;
	}

	/**
	 * Type 6 lists status 0 in folder 0, type 5 uses the mark listing and type 7 the info-channel mail.
	 */
	private List loadByType(int folderType) {
		if (folderType == 6) {
			result = loadByFolder(0, 0);
		} else if (folderType == 5) {
			result = loadMark();
		} else if (folderType == 7) {
			result = loadSmInfo();
		} else {
			result = MailManager.listMailsPage(folderType, offset, pageSize);
		}

		return result;
	}

	private List loadSmInfo() {
		result = MailManager.getMailsPage(offset, pageSize);

		return result;
	}

	private List loadMark() {
		result = MailManager.listMails(offset, pageSize);

		return result;
	}

	protected int getPageSize() {
		return 50;
	}

	/**
	 * Total mail count for a folder type, used by hasMore; types 0 to 3 count mails in that state,
	 * type 8 counts the intent's account only when it is non-blank, and any other type gives 0.
	 */
	public int getLimit(int type) {
		int limit = 0;

		switch (type) {
		case 0:
			limit = MailManager.getMailCountByState(0, 0);
			break;
		case 1:
			limit = MailManager.getMailCountByState(1, 0);
			break;
		case 2:
			limit = MailManager.getMailCountByState(2, 0);
			break;
		case 3:
			limit = MailManager.getMailCountByState(3, 0);
			break;
		case 4:
			limit = MailManager.countTrashed();
			break;
		case 5:
			limit = MailManager.getUnreadTotal();
			break;
		case 6:
			limit = MailManager.getFolderCount(0);
			break;
		case 7:
			limit = MailManager.getSentCount();
			break;
		case 8:
			String account = this.intent.getStringExtra("shangmail.intent.extra.EMAIL_ACCOUNT");
			if (account != null
					&& account.trim().length() > 0) {
				limit = MailManager.getCountOfAccount(account, 2);
			}
		}

		return limit;
	}

	public List load() {
		// The action must be non-null: every branch except the account one calls equals on it.
		String action = intent.getAction();
		
		if (action.equals("com.qualazo.sm.pro.action.LOAD_MESSAGE_LIST_FOLDER")) {
			loadByType(folderType);
		} else if (action.equals("com.qualazo.sm.pro.action.LOAD_MESSAGE_LIST_MARK")) {
			loadMark();
		} else if (action.equals("com.qualazo.sm.pro.action.LOAD_MESSAGE_LIST_SMINFO")) {
			loadSmInfo();
		} else if (action.equals("com.qualazo.sm.pro.action.LOAD_MESSAGE_LIST_SORT")) {
			String rule = intent.getStringExtra("shangmail.intent.extra.EMAIL_SORT_RULE");
			int deleteTag = intent.getIntExtra("shangmail.intent.extra.EMAIL_DELETE_TAG", 0);
			boolean desc = intent.getBooleanExtra("shangmail.intent.extra.EMAIL_DESC", true);
			if (rule != null) {
				loadSorted(rule, folderType, deleteTag, desc);
			}
		} else if (action.equals("com.qualazo.sm.pro.action.LOAD_MESSAGE_LIST_STATUS")) {
			int status = intent.getIntExtra("shangmail.intent.extra.EMAIL_STATUS", -1);
			if (status != -1) {
				loadByFolder(status, folderType);
			}
		} else if ("com.qualazo.sm.pro.action.LOAD_MESSAGE_LIST_ACCOUNT".equals(action)) {
			String rule = intent.getStringExtra("shangmail.intent.extra.EMAIL_SORT_RULE");
			String key = intent.getStringExtra("shangmail.intent.extra.EMAIL_ACCOUNT");
			boolean desc = intent.getBooleanExtra("shangmail.intent.extra.EMAIL_DESC", true);
			
			return loadByAccount(key, rule, desc);
		}  else if (action.equals("com.qualazo.sm.pro.action.LOAD_MESSAGE_LIST_THREAD")) {
			Bundle b = getIntent().getExtras();
			MailSummary summary = (MailSummary) b.get("Email");
			int folder = b.getInt("folder");
			// The mark flag switches from the conversation lookup to a related-mail search;
			// neither path updates result.
			boolean isSearchResult = b.getBoolean("mark", false);
			
			if(isSearchResult) {
				return  MailManager.getRelatedMails(summary, folder, isSearchResult);
			} else {	
				// Folders 8 and 6 are queried as folder 0; for example folder 6 gives 0 while
				// folder 3 stays 3.
				return MailManager.getConversation(summary, 
						(folder == 8 || folder == 6) 
						?  0 : folder);
			}
		} else {
			// Unknown actions yield an empty list rather than null.
			result = Collections.emptyList();
		}

		return result;
	}

	public Intent getIntent() {
		return intent;
	}
	
	public boolean hasMore() {
		boolean hasMore = true;
		
		// For types 0 to 8 this also caches the total in count and reports more while the offset
		// is below it: offset 50 with 120 mails gives true, offset 150 gives false. Other types
		// report false.
		switch (folderType) {
		case 0:
			count = getLimit(folderType);
			hasMore = !(offset >= count);
			break;
		case 1:
			count = getLimit(folderType);
			hasMore = !(offset >= count);
			break;
		case 2:
			count = getLimit(folderType);
			hasMore = !(offset >= count);
			break;
		case 3:
			count = getLimit(folderType);
			hasMore = !(offset >= count);
			break;
		case 4:
			count = getLimit(folderType);
			hasMore = !(offset >= count);
			break;
		case 5:
			count = getLimit(folderType);
			hasMore = !(offset >= count);
			break;
		case 6:
			count = getLimit(folderType);
			hasMore = !(offset >= count);
			break;
		case 7:
			count = getLimit(folderType);
			hasMore = !(offset >= count);
			break;
		case 8:
			count = getLimit(folderType);
			hasMore = !(offset >= count);
			break;
		default:
			hasMore = false;
		}
		return hasMore;
	}

}
