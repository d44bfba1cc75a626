/*
 * Folder screen that lists seven fixed folders, opens a folder's activity by intent action when a
 * row is tapped, and runs mail checks from the options menu. A check starts LoadFolderListTask.
 * onItemEvent then handles code 1500 with a folder list by starting LoadEmailsTask, and handles
 * code 1600 by hiding the progress bar and clearing checkingMail. Because checkingMail stays set
 * across both steps, checkMail will not start a second check until one of those events clears it.
 * The handler is registered as "ViewFolders" in onCreate and removed in onDestroy.
 */
package com.qualazo.sm.pro.android.activity;

import android.app.SearchManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.qualazo.sm.pro.BaseListActivity;
import com.qualazo.sm.pro.R;
import com.qualazo.sm.pro.android.adapter.FolderAdapter;
import com.qualazo.sm.pro.database2.AppUtil;
import com.qualazo.sm.pro.mail.task.AccountManager;
import com.qualazo.sm.pro.mail.task.NotificationHelper;
import com.qualazo.sm.pro.message.MessageProvider;
import com.qualazo.sm.pro.model.HudeeConfig;
import com.qualazo.sm.pro.model.LoginInfo;
import com.qualazo.sm.pro.util.HandlerRegistry;
import com.qualazo.sm.pro.task.LoadEmailsTask;
import com.qualazo.sm.pro.task.LoadFolderListTask;

import java.util.List;
import java.util.Locale;

public class ViewFolder extends BaseListActivity implements ItemCallback, MessageProvider {
	private TextView titleView;
	
	/**
	 * String ids of the folder names; the list position indexes this array, so its order is the
	 * on-screen row order.
	 */
	private Integer[] folderTitles;
	/**
	 * Cleared only by onItemEvent, either on an empty folder list or on a 1600 event carrying a
	 * List.
	 */
	boolean checkingMail;
	/**
	 * Holds the LoadEmailsTask started by loadFolders.
	 */
	private LoadEmailsTask loadFolderTask;
	/**
	 * Holds the LoadFolderListTask started by checkMail.
	 */
	private LoadFolderListTask checkMailTask;

	ProgressBar progressBar;
	ArrayAdapter folderAdapter;

	/**
	 * Returned by get() and registered under "ViewFolders"; it exists from construction, before
	 * onCreate runs.
	 */
	Handler handler = new ViewFolderHandler(this);	
	
	/**
	 * Adds the one string extra only when both key and value are non-null;
	 * createIntent("act_list_draft", null, null) gives an intent with only its action set.
	 */
	private Intent createIntent(String action, String key, String value){
		Intent i = new Intent(action);
		
		if(key != null && value != null){
			i.putExtra(key, value);
		}
		return i;	
	}

	/**
	 * Shows the progress bar and starts LoadEmailsTask on the folders, passed as a one-element
	 * array; the bar is hidden again by a 1600 event.
	 */
	private void loadFolders(List folders){
		progressBar.setVisibility(View.VISIBLE);
		
		loadFolderTask = new LoadEmailsTask(this, this, null);
		loadFolderTask.execute(new List[]{folders});
		
	}
	
	/**
	 * Sets checkingMail to true while a check runs, so calls made before it finishes start no
	 * further LoadFolderListTask.
	 */
	private void checkMail(){
		if(!checkingMail){
			checkingMail = true;
			progressBar.setVisibility(View.VISIBLE);
			
			checkMailTask = new LoadFolderListTask(this, this);
			checkMailTask.execute();
			
			return;
		}
		
	}

	@Override
	public Handler get() {		
		return handler;
	}

	@Override
	public void onItemEvent(int what, Object data) {
		switch (what) {
		case 1500:	// 文件夹列表更新
			// The cast is unchecked, so code 1500 must carry a non-null List, or size() fails.
			List folders =(List)data;
			
			if(folders.size() != 0){			
				loadFolders(folders);
			}
			else{
				// With no folders no load starts, so the check ends here and the next checkMail
				// call can run.
				progressBar.setVisibility(View.GONE);
				checkingMail = false;
			}
			
			break;
			
		case 1600:	// 收取邮件完成
			// Only a List result ends the check; any other data for 1600 leaves the bar and
			// checkingMail unchanged.
			if(data instanceof List){
				progressBar.setVisibility(View.GONE);
				checkingMail = false;
				NotificationHelper.setCurrentMail(null, true);
			}
			
			break;	
		}
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires requestWindowFeature before setContentView; the custom title layout can
		// only be set after the content view.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.view_folder_list);        
        Window w = getWindow();
        w.setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.message_list_title_bar);
        titleView = (TextView)findViewById(R.id.message_list_title_bar_text);
        
        progressBar = (ProgressBar) findViewById(R.id.progress_small);
        
        // Registered under "ViewFolders"; onDestroy removes the same key.
        HandlerRegistry.register("ViewFolders", handler);
        
        // Seven entries, listed in row order.
        folderTitles = new Integer[]{
        		R.string.view_folder_unread, 
        		R.string.view_folder_inbox,
        		R.string.view_folder_draft,
        		R.string.view_folder_outbox,
        		R.string.view_folder_sended, 
        		R.string.view_folder_trash,
        		R.string.view_folder_mark};
        
        folderAdapter = new FolderAdapter(
        			this, 
        			R.layout.view_folder_list,
        			folderTitles);
        			
        setListAdapter(folderAdapter);
        
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.view_folder, menu);
		return true;
	}
	
	@Override
	protected void onDestroy() {	
		super.onDestroy();
		HandlerRegistry.unregister("ViewFolders");
		
	}

	@Override
	protected void onListItemClick(ListView listView, View view, int position, long id) {
		
		// Matches on the title id at the tapped position, not on the position number itself, so
		// reordering folderTitles keeps each row going to its own folder; only the inbox intent
		// carries an extra.
		if(R.string.view_folder_unread == folderTitles[position]){
			startActivity(createIntent("act_list_unread",  null, null));
		}
		else if(R.string.view_folder_inbox == folderTitles[position]){
			// 收件箱
			startActivity(createIntent("act_list_inbox", 
					"shangmail.intent.extra.EMAIL_FROM_FOLDER", 
					"shangmail.intent.extra.value.FROM_VIEW_FOLDER"));
		}
		else if(R.string.view_folder_outbox == folderTitles[position]){
			// 发件箱
			startActivity(createIntent("act_list_outbox", null, null));
		}
		else if(R.string.view_folder_draft == folderTitles[position]){
			startActivity(createIntent("act_list_draft",  null, null));
		}
		else if(R.string.view_folder_trash == folderTitles[position]){
			// 垃圾箱
			startActivity(createIntent("act_list_trash", null, null));
		}
		else if(R.string.view_folder_sended == folderTitles[position]){
			// 已发送箱
			startActivity(createIntent("act_list_sent", null, null));
		}
		else if(R.string.view_folder_shanginfo == folderTitles[position]){
			startActivity(createIntent("act_list_shanginfo", null, null));
		}
		else if(R.string.view_folder_mark == folderTitles[position]){
			startActivity(createIntent("act_list_mark", null, null));
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        
        if(id==R.id.view_folder_check_mail){
        	// 检查邮件
        	checkMail();
        }
        else if(id==R.id.view_folder_compose){
        	// 写邮件
            startActivity(new Intent("act_message_edit"));
        }
        else if (id == R.id.view_folder_search) {
            // Android's default onSearchRequested calls startSearch, which is overridden below to
            // target SearchActivity.
            onSearchRequested();
        }
        else if(id==R.id.view_folder_manage){
        	// 账号管理
        	startActivity(new Intent("show_account_list"));
        }
        else if(id==R.id.view_folder_setting){
        	// 偏好设置
        	startActivity(new Intent("act_global_setting"));
        }
        else if(id==R.id.view_folder_information_subscription){
            // 信息订阅
        	startActivity(new Intent("act_channel_select"));
        }
        
        // Returns true for every item, including ids that none of the branches above handle.
        return true;
    }
	
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);
		// Compares only the language code ("zh"), so every Chinese locale, such as zh_CN or zh_TW,
		// counts as Chinese here.
		boolean isZhCN = getResources().getConfiguration().locale.getLanguage()
				.toLowerCase().equals(Locale.CHINESE.getLanguage().toLowerCase());
		LoginInfo loginInfo = AccountManager.getUserAccount();
		MenuItem checkMailItem = menu.findItem(R.id.view_folder_check_mail);
		MenuItem settingItem = menu.findItem(R.id.view_folder_setting);
		MenuItem subscriptionItem = menu.findItem(R.id.view_folder_information_subscription);
		MenuItem manageItem = menu.findItem(R.id.view_folder_manage);
		// With no logged-in account, the four account-related items are hidden and disabled;
		// otherwise all four are shown and enabled.
		if (loginInfo == null){
			checkMailItem.setVisible(false);
			checkMailItem.setEnabled(false);
			settingItem.setVisible(false);
			settingItem.setEnabled(false);
			subscriptionItem.setVisible(false);
			subscriptionItem.setEnabled(false);
			manageItem.setVisible(false);
			manageItem.setEnabled(false);
		} 
		else {
			checkMailItem.setVisible(true);
			checkMailItem.setEnabled(true);
			settingItem.setVisible(true);
			settingItem.setEnabled(true);
			subscriptionItem.setVisible(true);
			subscriptionItem.setEnabled(true);
			manageItem.setVisible(true);
			manageItem.setEnabled(true);
		}
		// This overrides the subscription item's state set above: it shows only when the language
		// is Chinese and an account is logged in.
		if (isZhCN == true) {	// 语言是中文
			if(loginInfo != null){
				// 账号已登陆
				subscriptionItem.setVisible(true);
				subscriptionItem.setEnabled(true);
			}
			else{
				// 账号未登陆
				subscriptionItem.setVisible(false);
				subscriptionItem.setEnabled(false);
			}
		}
		else {
			subscriptionItem.setVisible(false);
			subscriptionItem.setEnabled(false);
		}

        return true;
    }
	
	@Override
	protected void onResume() {
		super.onResume();
		// Re-attaches the adapter built in onCreate each time the activity resumes.
		if(folderAdapter != null){
			setListAdapter(folderAdapter);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();	
		
		// The title is rebuilt on every start from the app name plus the profile's titleSuffix, so
		// getProfile must return a profile here.
		HudeeConfig config = AppUtil.getProfile();
		titleView.setText(getResources().getString(R.string.app_name) + config.titleSuffix);
	}

	// 搜索邮件
	@Override
	public void startSearch(String initialQuery, boolean selectInitialQuery,
			Bundle appSearchData, boolean globalSearch) {
		// Sends searches to SearchActivity instead of this activity, passing the caller's query,
		// data and global flag through unchanged.
		SearchManager sm = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
		sm.startSearch(initialQuery, selectInitialQuery,
				new ComponentName(this, SearchActivity.class), appSearchData,
				globalSearch);
	}

}
