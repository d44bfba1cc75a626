/*
 * Shows one mail folder as a selectable list. A folderType code set from the launching action (0
 * inbox, 1 outbox, 2 sent, 3 drafts, 4 trash, 5 starred, 6 unread, 7 act_list_shanginfo, 8 one
 * account tab, 9 a thread) steers the title, menus, context actions and load queries. Every load
 * goes through createLoader, which clears or extends the shared mailList and keeps the query
 * intent in pendingIntent, so paging and later event reloads rerun the same query. Selection lives
 * in two places that are kept in step: the selected flag on each MailSummary and the ids in
 * selectedIds. The operation bar follows that state, onItemEvent reacts to numeric event codes,
 * and up to three extra tabs show per-account mail with unread badges.
 */
package com.qualazo.sm.pro.android.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.qualazo.sm.pro.BaseListActivity;
import com.qualazo.sm.pro.R;
import com.qualazo.sm.pro.ShangMail;
import com.qualazo.sm.pro.android.adapter.MessageListAdapter;
import com.qualazo.sm.pro.database2.AppUtil;
import com.qualazo.sm.pro.mail.task.AccountManager;
import com.qualazo.sm.pro.mail.task.EmailAccountManager;
import com.qualazo.sm.pro.mail.task.MailManager;
import com.qualazo.sm.pro.mail.task.NotificationHelper;
import com.qualazo.sm.pro.mail.task.ProfileManager;
import com.qualazo.sm.pro.message.EmailAccountValue;
import com.qualazo.sm.pro.message.EmailValue;
import com.qualazo.sm.pro.message.MessageProvider;
import com.qualazo.sm.pro.model.Recipient;
import com.qualazo.sm.pro.model.DialogParams;
import com.qualazo.sm.pro.model.LoginInfo;
import com.qualazo.sm.pro.model.MailAccount;
import com.qualazo.sm.pro.model.MailSummary;
import com.qualazo.sm.pro.response.ClientInfoResponse;
import com.qualazo.sm.pro.task.AddItemTask;
import com.qualazo.sm.pro.task.AppendRelatedTask;
import com.qualazo.sm.pro.task.DeleteMessagesTask;
import com.qualazo.sm.pro.task.LoadEmailsTask;
import com.qualazo.sm.pro.task.LoadFolderListTask;
import com.qualazo.sm.pro.task.MoveToTrashTask;
import com.qualazo.sm.pro.task.NotifyListUpdateTask;
import com.qualazo.sm.pro.task.RefreshTask;
import com.qualazo.sm.pro.task.SendMailTask;
import com.qualazo.sm.pro.util.AppInitializer;
import com.qualazo.sm.pro.util.AttachmentUtils;
import com.qualazo.sm.pro.util.DialogFactory;
import com.qualazo.sm.pro.util.HandlerRegistry;
import com.qualazo.sm.pro.util.Logger;
import com.qualazo.sm.pro.util.MessageListLoader;
import com.qualazo.sm.pro.util.TimeFormatter;
import com.mobisage.android.ads.AdOfSize;
import com.mobisage.android.ads.MobiSageView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class MessageList extends BaseListActivity implements SensorEventListener, View.OnClickListener,
		AbsListView.OnScrollListener, AdapterView.OnItemSelectedListener, ItemCallback, MessageProvider {

	final String logTag = this.getClass().getName();

	/**
	 * View id of the highlighted tab among tab1 to tab4; getSelectedAccount, refreshTabForMail,
	 * hideTab and updateTitle compare it with each tab's id.
	 */
	int selectedTabId;

	/**
	 * Limit compared in onSensorChanged with the scaled change of the summed sensor values.
	 */
	private static float shakeThreshold = 1200;

	/**
	 * Value put in the EXIT_APP extra by restartApp. onNewIntent shuts down only when the extra
	 * equals it, and an absent extra reads as 0, so it must stay non-zero.
	 */
	private static int exitAppCode = 1;

	/**
	 * Static, so shared by every instance; only instances showing folder 0 or 8 write it, in
	 * onWindowFocusChanged.
	 */
	public static boolean windowFocused = true;

	/**
	 * Task started by runReceiveTask for a non-empty result list; receiveProgress stays visible
	 * until event 1600 hides it.
	 */
	private LoadEmailsTask receiveTask;

	/**
	 * Readings from the last accepted sensor event, kept between onSensorChanged calls to measure
	 * the change.
	 */
	private float lastX;
	private float lastY;
	private float lastZ;

	// tab
	private LinearLayout topTabs;
	LinearLayout tab1;
	private LinearLayout tab2;
	private LinearLayout tab3;
	private LinearLayout tab4;

	private ProgressBar receiveProgress;
	/** 就在进入该界面的时候显示该进度条 **/
	ProgressBar initLoading;

	/**
	 * Backing list of MailSummary rows for the current query. It is public and read by helpers.
	 * Loader results and markAllRead replace it with a new list object, while reloadMailList
	 * clears and refills it in place, so a reference held elsewhere can point at a list no longer
	 * shown.
	 */
	public List mailList = new LinkedList();
	/**
	 * Ids of selected mails in selection order. addSelectedId doesn't check for duplicates, and
	 * the list loops test the per-mail selected flag rather than this vector.
	 */
	public Vector selectedIds = new Vector();

	private final ExecutorService executor = Executors.newSingleThreadExecutor();

	private RefreshTask syncTask;

	/** 在数据加载过程中防止重复操作同时避免数据混乱 **/
	private Lock lock = new ReentrantLock(true);

	/**
	 * Initial load started by startLoadTask; onMailsLoaded cancels it and ignores any exception
	 * from that.
	 */
	private AsyncTask loadTask;

	private LoadFolderListTask checkMailTask;

	/**
	 * Adapter position saved by onCreateContextMenu for onContextItemSelected; while it is -1 the
	 * item handler returns false.
	 */
	private int contextMenuPosition = -1;

	/**
	 * Bottom bar holding the select-all, delete and mark buttons, shown and hidden by the
	 * selection methods with slide animations.
	 */
	private View operationBar;

	private ViewFlipper flipper;

	private TextView tabAddressText;

	private final int baseValue = 0;

	private List accountList;

	/**
	 * Static sort labels rebuilt in setFolderFromAction; loadMailsBySort compares the label at an
	 * index with localized strings to pick the sort column.
	 */
	private static String[] sortNames;

	/** 记录按已读/未读排序时的切换状态 */
	private boolean readSortAscending = false;

	/** 待恢复的排序方式下标，-1表示没有 */
	int pendingSortIndex = -1;

	private Animation hideAnimation;

	private Animation showAnimation;

	/**
	 * Static flags shared by all instances. checkingMail keeps checkMail from starting a second
	 * check until an event clears it; checkingVersion decides in event 1600 whether the finished
	 * broadcast is sent.
	 */
	static boolean checkingMail = false;
	static boolean checkingVersion = false;

	private RelativeLayout titleBarLayout;

	/**
	 * Last intent handed to createLoader; loadMoreMails pages with it and several onItemEvent
	 * codes reload from it.
	 */
	Intent pendingIntent;

	MessageListAdapter mailAdapter;

	LayoutInflater inflater;

	public boolean allSelected;

	/**
	 * Set after the first fill; onResume, onMailUpdated and onSentMail skip their list work until
	 * it is true.
	 */
	private boolean listReady = false;

	private boolean settingsChanged = false;

	/* Views */
	private TextView frequencyText;
	private TextView unreadCountText;
	private TextView workTimeText;
	private Button selectAllButton;
	private Button deleteButton;
	private Button markReadButton;
	private TextView headerText;
	private TextView emptyView;
	private TextView titleText;

	public int folderType;

	ClientInfoResponse versionCheckResult = null;
	/**
	 * True when the version check came from the menu; only then does showVersionCheckMessage toast
	 * when no upgrade is found.
	 */
	private boolean manualVersionCheck = false;

	/**
	 * Ad banner added in onStart; null while none is attached.
	 */
	private MobiSageView adView = null;

	protected boolean refreshPending;

	private ProgressDialogHelper tabHelper;

	/**
	 * Message handler for this activity, registered under a folder-dependent key in registerStats
	 * and returned by get().
	 */
	public Handler handler = new MessageListHandler(this);

	long startTime = 0;

	/**
	 * Goes to the registration guide and finishes before any layout is set when no account exists.
	 * setFolderFromAction must run before bindViews: it sets folderType, which the load and title
	 * code read later. Because topTabs is still null at that point, setTabMode looks up the title
	 * views itself and hides the tab strip. The initial load then starts asynchronously, the
	 * launching intent is handled, and a one-time update notice may show.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (!AccountManager.hasAccount()) {
			NotificationHelper.clearNotification();
			Intent intent = new Intent("act_guide_register");
			startActivity(intent);
			finish();
			return;

		}
		if (AccountManager.hasAccount()) {
			Logger.info(logTag, "Begin bootup");
			AppUtil.startup();
		}
		setContentView(R.layout.message_list);
		headerText = (TextView) findViewById(R.id.message_list_title_bar_text);

		startTime = System.currentTimeMillis();
		Logger.debug(logTag, "in onCreate : " + getIntent().getAction());
		Logger.debug(logTag, "TIME ====== " + (System.currentTimeMillis() - startTime));
		tabHelper = new ProgressDialogHelper(this);
		Logger.debug(logTag, "TIME ====== " + (System.currentTimeMillis() - startTime));
		operationBar = findViewById(R.id.message_oper_bar);
		loadAnimations();
		setFolderFromAction(getIntent());
		bindViews();

		// The message's what is a string resource id used as a tag; startLoadTask hands the
		// message to LoadMessagesTask.
		startLoadTask(handler.obtainMessage(R.string.handler_message_type_load_mail_finished));
		handleIntent(getIntent());
		showUpdateNoticeIfNeeded();

		handleStartIntent();
	}

	/**
	 * Registers the handler as "MessageList" for the inbox and tab views (folder 0 or 8) and as
	 * "OtherMessageList" for any other folder. It runs on every onResume. onDestroy removes the
	 * key picked by the same test, so folderType at destroy time decides which entry goes.
	 */
	protected void registerStats(Intent intent) {
		if (folderType == 0 || folderType == 8)
			HandlerRegistry.register("MessageList", handler);
		else
			HandlerRegistry.register("OtherMessageList", handler);
	}

	/**
	 * Starts a RefreshTask only when none exists or the previous one has FINISHED, so taps during
	 * a running check are ignored and don't change manualVersionCheck. Event 3100 reads the stored
	 * flag.
	 */
	void checkVersion(boolean manual) {
		if (syncTask == null || syncTask.getStatus() == AsyncTask.Status.FINISHED) {
			manualVersionCheck = manual;
			syncTask = null;
			syncTask = new RefreshTask(this, this);
			syncTask.execute(new Void[0]);
		}
	}

	/**
	 * Shows the update notice once after the "replaced" flag is set in the "Install" preferences,
	 * and skips it entirely for channel builds. The dialog appears only when updateContent is
	 * non-blank, but the flag is cleared either way, so later launches don't repeat it.
	 */
	void showUpdateNoticeIfNeeded() {
		if (AppUtil.isChannelBuild())
			return;
		SharedPreferences sp = getSharedPreferences("Install", MODE_PRIVATE);

		boolean needNotice = sp.getBoolean("replaced", false);// 获取当前值

		if (needNotice) {
			if (getString(R.string.updateContent).trim().length() > 0) {
				DialogParams params = new DialogParams();
				params.titleId = R.string.updateTitle;
				params.message = R.string.updateContent;
				params.buttonIds = new int[] { R.string.confirm, };
				params.cancelable = false;
				params.showPositive = true;

				Dialog dialog = DialogFactory.createDialog(11200, this, params);
				dialog.show();
			}
			// commit writes synchronously, so the flag is off before this method returns.
			SharedPreferences.Editor editor = sp.edit();
			editor.putBoolean("replaced", false);
			editor.commit();
		}
	}

	/**
	 * VIEW intents carry the mail id as their data string. SEARCH triggers a refresh with null
	 * args, so the query extras are not read at this step.
	 */
	protected void handleStartIntent() {
		Intent intent = getIntent();
		String action = intent.getAction();

		if (Intent.ACTION_VIEW.equals(action)) {
			String emailId = intent.getDataString();
			if (emailId != null) {
				openMailById(emailId);
			}

		} else if (Intent.ACTION_SEARCH.equals(action)) {
			refreshMailList(null);
		}
	}

	/**
	 * Looks up every view used later and wires the listeners. All four tab clicks go to onClick,
	 * and each of the three operation buttons gets its own listener object holding this activity.
	 */
	private void bindViews() {
		selectAllButton = (Button) findViewById(R.id.list_button_cancel_select);
		deleteButton = (Button) findViewById(R.id.list_button_delete);
		markReadButton = (Button) findViewById(R.id.list_button_haveread);
		emptyView = (TextView) findViewById(R.id.message_list_empty);
		titleText = (TextView) findViewById(R.id.message_list_title_bar_text);
		flipper = (ViewFlipper) findViewById(R.id.flipper);
		tabAddressText = (TextView) findViewById(R.id.msg_list_top_tab_address);
		frequencyText = (TextView) findViewById(R.id.mslist_title_anim_frequency_display);
		unreadCountText = (TextView) findViewById(R.id.mslist_title_anim_unread_message_count);
		workTimeText = (TextView) findViewById(R.id.mslist_title_anim_work_time);
		titleBarLayout = (RelativeLayout) findViewById(R.id.message_list_title_bar_layout);
		initLoading = (ProgressBar) findViewById(R.id.msg_list_init_loading);
		topTabs = (LinearLayout) findViewById(R.id.msg_list_top_tab);
		tab1 = (LinearLayout) findViewById(R.id.msg_list_top_tab_1);
		tab2 = (LinearLayout) findViewById(R.id.msg_list_top_tab_2);
		tab3 = (LinearLayout) findViewById(R.id.msg_list_top_tab_3);
		tab4 = (LinearLayout) findViewById(R.id.msg_list_top_tab_4);
		tab1.setOnClickListener(this);
		tab2.setOnClickListener(this);
		tab3.setOnClickListener(this);
		tab4.setOnClickListener(this);
		receiveProgress = (ProgressBar) findViewById(R.id.message_list_receive_progress);
		initLoading = (ProgressBar) findViewById(R.id.msg_list_init_loading);
		deleteButton.setOnClickListener(new DeleteButtonListener(this));
		selectAllButton.setOnClickListener(new ActionClickListener(this));
		markReadButton.setOnClickListener(new SendButtonListener(this));
	}

	/**
	 * Slide-up in and out animations for the title flipper; updateTitle sets them right after
	 * startFlipping.
	 */
	private void setFlipperAnimations() {
		flipper.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.push_up_in));
		flipper.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.push_up_out));
	}

	/**
	 * Slide animations used by hideOperationBar and showOperationBar.
	 */
	private void loadAnimations() {
		hideAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_top_to_bottom);
		showAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_bottom_to_top);
	}

	/**
	 * With a "query" string in args, replaces mailList with MailManager.getRecentMails(query);
	 * null args or args without "query" keep the current list. It then sets the empty view if the
	 * list is empty, and posts count and adapter refreshes to the UI thread. Finally it publishes
	 * the list as AttachmentUtils.emailCache, marks the list ready, hides the first-load spinner
	 * and updates the title.
	 */
	public void refreshMailList(Bundle args) {
		if (args != null) {
			String query = args.getString("query");
			if (query != null) {
				mailList = MailManager.getRecentMails(query);
			}
		}

		if (mailList.isEmpty()) {
			getListView().setEmptyView(emptyView);
		}
		updateCountOnUi(R.layout.message_list_item);
		updateSelectionBar();
		refreshList();
		AttachmentUtils.emailCache = getMailList();
		listReady = true;
		if (initLoading != null)
			initLoading.setVisibility(View.GONE);
		updateTitle();
		Logger.debug(logTag, "EMAIL CACHE COUNT : " + AttachmentUtils.emailCache.size());
	}

	/**
	 * runOnUiThread runs the AdapterRefresher at once on the UI thread and posts it from any other
	 * thread, so task callbacks can call this.
	 */
	protected void refreshList() {
		runOnUiThread(new AdapterRefresher(this));
	}

	private void updateCountOnUi(int layoutEmail) {
		runOnUiThread(new ListAdapterUpdater(this, layoutEmail));
	}

	private List getMailList() {
		return mailList;
	}

	/**
	 * Builds a folder-specific long-press menu. Item ids are string resource ids that also serve
	 * as titles, and onContextItemSelected dispatches on the same ids; the third argument sets
	 * display order. Non-mail rows and a null adapter add nothing. Folders 0, 8, 5 and 9 get the
	 * full set, with the read toggle chosen by status (1 shows mark unread). Folder 6 always
	 * offers mark read, and 2, 7, 4, 3 and 1 get shorter sets.
	 */
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
		// Saved before the type check so onContextItemSelected can fetch the same row again.
		contextMenuPosition = info.position;
		MailSummary mail;
		if ((mailAdapter != null) && (mailAdapter.getItem(contextMenuPosition) instanceof MailSummary)) {
			mail = mailAdapter.getItem(contextMenuPosition);
		} else {
			return;
		}
		menu.setHeaderTitle(mail.subject);
		if ((this.folderType == 0) || (this.folderType == 8) || (this.folderType == 5)
				|| (this.folderType == 9)) {
			menu.clear();

			menu.add(0, R.string.context_menu_open, 0, R.string.context_menu_open);
			menu.add(0, R.string.context_menu_reply, 1, R.string.context_menu_reply);
			menu.add(0, R.string.context_menu_replyall, 2, R.string.context_menu_replyall);
			menu.add(0, R.string.context_menu_forward, 3, R.string.context_menu_forward);
			menu.add(0, R.string.context_menu_delete, 4, R.string.context_menu_delete);

			if (mail.status == 1)
				menu.add(0, R.string.email_mark_unread, 5, R.string.email_mark_unread);
			else
				menu.add(0, R.string.email_mark_read, 5, R.string.email_mark_read);

			menu.add(0, R.string.context_menu_addsendertocontact, 6, R.string.context_menu_addsendertocontact);
			menu.add(0, R.string.context_menu_addsendertoblack, 7, R.string.context_menu_addsendertoblack);

		} else if (this.folderType == 6) {
			menu.clear();
			menu.add(0, R.string.context_menu_open, 0, R.string.context_menu_open);
			menu.add(0, R.string.context_menu_reply, 1, R.string.context_menu_reply);
			menu.add(0, R.string.context_menu_replyall, 2, R.string.context_menu_replyall);
			menu.add(0, R.string.context_menu_forward, 3, R.string.context_menu_forward);
			menu.add(0, R.string.context_menu_delete, 4, R.string.context_menu_delete);
			menu.add(0, R.string.email_mark_read, 5, R.string.email_mark_read);
			menu.add(0, R.string.context_menu_addsendertocontact, 6, R.string.context_menu_addsendertocontact);
			menu.add(0, R.string.context_menu_addsendertoblack, 7, R.string.context_menu_addsendertoblack);
		} else if (this.folderType == 2) {
			menu.clear();
			menu.add(0, R.string.context_menu_open, 0, R.string.context_menu_open);
			menu.add(0, R.string.sent_again, 1, R.string.sent_again);
			menu.add(0, R.string.context_menu_forward, 2, R.string.context_menu_forward);
			menu.add(0, R.string.context_menu_delete, 3, R.string.context_menu_delete);
		} else if (this.folderType == 7) {
			menu.clear();
			menu.add(0, R.string.context_menu_open, 0, R.string.context_menu_open);
			menu.add(0, R.string.context_menu_forward, 1, R.string.context_menu_forward);
			menu.add(0, R.string.context_menu_delete, 2, R.string.context_menu_delete);

			if (mail.status == 1)
				menu.add(0, R.string.email_mark_unread, 3, R.string.email_mark_unread);
			else
				menu.add(0, R.string.email_mark_read, 3, R.string.email_mark_read);

		} else if (this.folderType == 4) {
			menu.clear();
			menu.add(0, R.string.context_menu_open, 0, R.string.context_menu_open);
			menu.add(0, R.string.context_menu_delete, 1, R.string.context_menu_delete);
			menu.add(0, R.string.longClick_move_to_folder, 2, R.string.longClick_move_to_folder);
			menu.add(0, R.string.context_menu_addsendertocontact, 3, R.string.context_menu_addsendertocontact);
			menu.add(0, R.string.context_menu_addsendertoblack, 4, R.string.context_menu_addsendertoblack);
		} else if (this.folderType == 3) {
			menu.clear();
			menu.add(0, R.string.email_edit, 0, R.string.email_edit);
			menu.add(0, R.string.context_menu_delete, 1, R.string.context_menu_delete);
			menu.add(0, R.string.longClick_sendMail, 2, R.string.longClick_sendMail);
		} else if (this.folderType == 1) {
			menu.clear();
			menu.add(0, R.string.delete, 0, R.string.delete);
			menu.add(0, R.string.email_resend, 1, R.string.email_resend);
		}

	}

	/**
	 * Fetches the row at contextMenuPosition again and runs the chosen action. Outbox items
	 * (resend, delete) are handled in the first block, and the shared chain runs afterwards; their
	 * ids don't appear in it, so nothing runs twice. Reply, reply-all and forward close a thread
	 * view (9). Returns false only when no mail row is found.
	 */
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		MailSummary mail;
		if ((contextMenuPosition > -1) && (mailAdapter != null) && (mailAdapter.getItem(contextMenuPosition) instanceof MailSummary))
			mail = mailAdapter.getItem(contextMenuPosition);
		else {
			return false;
		}

		int id = item.getItemId();
		if (this.folderType == 1) {
			if (id == R.string.email_resend) {
				// hasValidRecipient also empties selectedIds, so the resend starts from an empty
				// selection.
				if (hasValidRecipient(mail)) {
					resendMails(new MailSummary[] { mail });
				} else {
					Toast.makeText(this, R.string.email_toaddr_errant, Toast.LENGTH_SHORT)
							.show();
				}
			} else if (id == R.string.delete) {
				deleteMail(mail);
			}
		}
		if (id == R.string.context_menu_open) {
			openMail(mail);
		} else if (id == R.string.context_menu_reply) {
			replyMail(mail);
			if (folderType == 9) {
				finish();
			}
		} else if (id == R.string.context_menu_replyall) {
			replyAllMail(mail);
			if (folderType == 9) {
				finish();
			}
		} else if (id == R.string.context_menu_forward) {
			forwardMail(mail);
			if (folderType == 9) {
				finish();
			}
		} else if (id == R.string.context_menu_delete) {
			deleteMail(mail);
			refreshVisibleTabs();
		} else if (id == R.string.email_mark_read) {
			// Marking goes through the selection: the mail is flagged and its id added, and
			// changeEmailStatus chooses the direction from whether any selected mail is unread.
			mail.selected = true;
			addSelectedId(mail.id);
			changeEmailStatus();
			if (folderType == 6) {
			}
		} else if (id == R.string.email_mark_unread) {
			mail.selected = true;
			addSelectedId(mail.id);
			changeEmailStatus();
		} else if (id == R.string.context_menu_addsendertocontact) {
			addSenderToContacts(mail);
		} else if (id == R.string.context_menu_addsendertoblack) {
			// Asks first; the dialog listener holds the sender address for the follow-up.
			confirmAddBlackList(mail.from);
		} else if (id == R.string.longClick_move_to_folder) {
			mail.selected = true;
			moveSelectedMails();
		} else if (id == R.string.email_edit) {
			editMail(mail);
		} else if (id == R.string.longClick_sendMail) {
			if (hasValidRecipient(mail)) {
				resendMails(new MailSummary[] { mail });
			} else {
				Toast.makeText(this, R.string.email_toaddr_errant, Toast.LENGTH_SHORT)
						.show();
			}
		} else if (id == R.string.sent_again) {
			// Sent mail is reopened in the editor from the full stored copy fetched by id, not
			// from the list summary.
			editMail(MailManager.getMail(mail.id));
		}
		return true;
	}

	/**
	 * The to field must be a valid address. A non-blank cc must be valid too, and when cc is
	 * present a non-blank bcc is checked as well. Emptying selectedIds is a side effect.
	 */
	private boolean hasValidRecipient(MailSummary mail) {
		selectedIds.clear();
		boolean sendable = AttachmentUtils.isValidAddress(mail.to);
		if (sendable) {
			if ((mail.cc != null) && (mail.cc.trim().length() > 0)) {
				sendable = AttachmentUtils.isValidAddress(mail.cc);
				if (sendable) {
					if ((mail.bcc != null) && (mail.bcc.trim().length() > 0)) {
						sendable = AttachmentUtils.isValidAddress(mail.bcc);
					}
				}
			}
		}
		return sendable;
	}

	/**
	 * Builds a mailto: Uri from the sender and fires the contacts show-or-create action, which
	 * opens an existing contact or offers to create one.
	 */
	private void addSenderToContacts(MailSummary mail) {
		Uri uri = Uri.fromParts("mailto", mail.from, null);
		Intent intent = new Intent("com.android.contacts.action.SHOW_OR_CREATE_CONTACT");
		intent.setData(uri);
		startActivity(intent);
	}

	private void openMail(MailSummary mail) {
		Intent intent = new Intent("act_message_view");
		intent.putExtra("id", mail.id);
		startActivity(intent);
	}

	/**
	 * Like openMail, but also passes the current folder to the viewer.
	 */
	private void openMailById(String emailId) {
		Intent intent = new Intent("act_message_view");
		intent.putExtra("id", emailId);
		intent.putExtra("shangmail.intent.extra.EMAIL_FROM_FOLDER", this.folderType);
		startActivity(intent);
	}

	private void editMail(MailSummary mail) {
		Intent intent = new Intent("act_message_edit");
		intent.putExtra("edit", true);
		intent.putExtra("Email", mail);
		startActivity(intent);
	}

	/**
	 * Opens the composer with "reply" set, then marks the mail read; reply-all uses the same
	 * action with "forwardall" instead.
	 */
	private void replyMail(MailSummary mail) {
		Intent intent = new Intent("act_message_allreply");
		intent.putExtra("reply", true);
		intent.putExtra("Email", mail);
		startActivity(intent);
		markMailRead(mail);
	}

	private void replyAllMail(MailSummary mail) {
		Intent intent = new Intent("act_message_allreply");
		intent.putExtra("forwardall", true);
		intent.putExtra("Email", mail);
		startActivity(intent);
		markMailRead(mail);
	}

	private void forwardMail(MailSummary mail) {
		Intent intent = new Intent("act_message_forward");
		intent.putExtra("forward", true);
		intent.putExtra("Email", mail);
		startActivity(intent);
		markMailRead(mail);
	}

	/**
	 * Only unread mails are touched. The mail joins the selection, so changeEmailStatus sees an
	 * unread selected mail and sets status 1, together with any other selected mails that are
	 * still 0.
	 */
	private void markMailRead(MailSummary m) {
		if ((m != null) && (m.isUnread())) {
			m.selected = true;
			addSelectedId(m.id);
			changeEmailStatus();
		}
	}

	/**
	 * Flags the mail, then either asks first (when the profile's deleteConfirm is set) or acts at
	 * once: in trash (4) the delete task runs, elsewhere the move-to-trash task. The id isn't
	 * added to selectedIds; the selected flag is what marks it.
	 */
	private void deleteMail(MailSummary m) {
		m.selected = true;
		if (isPermanentDelete()) {
			if (folderType == 4) {
				showDeleteConfirm(R.string.email_delete_notice);
			} else {
				showDeleteConfirm(R.string.email_move_to_trash_notice);
			}
		} else {
			if (folderType == 4) {
				deleteSelectedEmails();
			} else {
				moveSelectedToTrash();
			}
		}
	}

	/**
	 * Returns the profile's deleteConfirm flag; when true, deleteMail and the trash menu go
	 * through showDeleteConfirm first.
	 */
	final boolean isPermanentDelete() {
		return ProfileManager.getProfile().deleteConfirm;
	}

	/**
	 * Returns early with an empty selection. status is the value being replaced: 0 when
	 * anySelectedUnread finds an unread mail, else 1, and toStatus is its opposite. Only flagged
	 * mails whose status equals status change. For example, flagged mails with statuses 0 and 1
	 * give status 0, so the first becomes 1 and the second stays 1. Every row has its flag
	 * cleared, and the changed mails go to NotifyListUpdateTask.
	 */
	final void changeEmailStatus() {
		if (selectedIds.size() == 0) {
			return;
		}
		// 选中的邮件中有未读邮件时全部改为1（已读），否则改为0（未读）
		ArrayList changedIds = new ArrayList();
		Logger.debug(logTag, "begin change email status");
		int status;
		if (anySelectedUnread()) {
			status = 0;
		} else {
			status = 1;
		}
		// 要改为的状态
		int toStatus = (status == 1) ? 0 : 1;

		if (toStatus == 1) {
			// 全部标记为已读的时候，清空通知状态
			NotificationHelper.clearNotification();
		}
		for (int i = 0; i < mailList.size(); ++i) {
			MailSummary mail = (MailSummary) mailList.get(i);
			if (mail.selected && mail.status == status) {
				mail.status = toStatus;
				changedIds.add(mail);
			}
			mail.selected = false;
		}

		selectedIds.clear();
		new NotifyListUpdateTask(this, this, R.string.email_status_chaning).execute(new List[] { changedIds });
	}

	/**
	 * Looks each selected id up through MailManager.getMail rather than the in-memory list and
	 * stops at the first unread mail; an empty selection gives false.
	 */
	private boolean anySelectedUnread() {
		boolean unread = false;
		for (int i = 0; i < selectedIds.size(); ++i) {
			MailSummary checked = MailManager.getMail((String) selectedIds.get(i));
			if (checked.isUnread()) {
				unread = true;
				break;
			}
		}
		return unread;
	}

	/**
	 * Maps the launching action to folderType and adjusts the operation buttons: outbox hides
	 * select-all and mark, trash relabels mark as move, drafts as send. Only the inbox asks for
	 * tab mode, and the tab action (8) leaves the title layout alone. It also rebuilds the static
	 * sortNames, so the labels follow the current locale.
	 */
	private void setFolderFromAction(Intent intent) {
		String action = intent.getAction();

		if (action.equals("act_list_inbox")) {
			markReadButton = (Button) findViewById(R.id.list_button_haveread);
			this.folderType = 0;// 收件箱
			setTabMode(true);
		} else if (action.equals("act_list_outbox")) {
			this.folderType = 1;// 发件箱
			selectAllButton = (Button) findViewById(R.id.list_button_cancel_select);
			markReadButton = (Button) findViewById(R.id.list_button_haveread);
			selectAllButton.setVisibility(View.GONE);
			markReadButton.setVisibility(View.GONE);
			setTabMode(false);
		} else if (action.equals("act_list_trash")) {
			markReadButton = (Button) findViewById(R.id.list_button_haveread);
			markReadButton.setText(R.string.longClick_move_to_folder);
			this.folderType = 4;// 回收箱
			setTabMode(false);
		} else if (action.equals("act_list_draft")) {
			markReadButton = (Button) findViewById(R.id.list_button_haveread);
			markReadButton.setText(R.string.btnSendMail);
			this.folderType = 3;// 草稿箱
			setTabMode(false);
		} else if (action.equals("act_list_unread")) {
			this.folderType = 6;// 未读
			setTabMode(false);
		} else if (action.equals("act_list_sent")) {
			this.folderType = 2;// 已发送
			setTabMode(false);
		} else if (action.equals("act_list_shanginfo")) {
			this.folderType = 7;
			setTabMode(false);
		} else if (action.equals("act_list_mark")) {
			this.folderType = 5;// 标星
			setTabMode(false);
		} else if ("com.qualazo.sm.pro.action_ACTIVITY_MESSAGE_LIST_TAB".equals(action)) {
			this.folderType = 8;// tab
		} else if (action.equals("act_list_thread")) {
			this.folderType = 9;// thread
			setTabMode(false);

		}

		// loadMailsBySort indexes into this order.
		sortNames = new String[] { getString(R.string.email_sort_by_receiveTime),
				getString(R.string.email_sort_by_subject), getString(R.string.email_sort_by_sender),
				getString(R.string.email_sort_by_mark), getString(R.string.email_sort_by_read_and_unread),
				getString(R.string.email_sort_by_wrapAtt), };

	}

	/**
	 * Dispatches per folder on the ids inflated by onPrepareOptionsMenu; ids not listed for the
	 * current folder do nothing. Returns true in every case, so the event counts as consumed even
	 * when no branch matched.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		int itemId = item.getItemId();
		if ((folderType == 0)
				|| (folderType == 8)) {
			if (itemId == R.id.msglist_inbox_compose) {
				startActivity(new Intent("act_message_edit"));
			} else if (itemId == R.id.msglist_inbox_sort) {
				showSortDialog(folderType);
			} else if (itemId == R.id.msglist_inbox_manage) {
				startActivity(new Intent("show_account_list"));
			} else if (itemId == R.id.msglist_inbox_setting) {
				startActivity(new Intent("act_global_setting"));
			} else if (item.getItemId() == R.id.msglist_inbox_viewfolder) {
				startActivity(new Intent("act_viewfolder"));
			} else if (itemId == R.id.msglist_inbox_search) {
				onSearchRequested();
			} else if (itemId == R.id.msglist_inbox_feedback) {
				Intent intent = new Intent("act_message_edit");
				intent.putExtra("type", "feedback");
				startActivity(intent);
			} else if (itemId == R.id.msglist_inbox_information_subscription) {
				startActivity(new Intent("act_channel_select"));
			} else if (itemId == R.id.msglist_inbox_check_mail) {
				checkMail();
			} else if (itemId == R.id.msglist_inbox_register) {
				startActivity(new Intent("act_register"));
			} else if (itemId == R.id.msglist_inbox_login) {
				startActivity(new Intent("act_login"));
			} else if (itemId == R.id.msglist_inbox_quit) {
				confirmQuit();
			} else if (itemId == R.id.msglist_inbox_checkversion) {
				checkVersion(true);
			} else if (itemId == R.id.msglist_inbox_order) {
				openPurchase();
			}
		} else if (folderType == 6) {
			if (itemId == R.id.msglist_unreadbox_receivemail) {
				checkMail();
			} else if (itemId == R.id.msglist_unreadbox_compose) {
				startActivity(new Intent("act_message_edit"));
			} else if (itemId == R.id.msglist_unreadbox_sort) {
				showSortDialog(folderType);
			} else if (itemId == R.id.msglist_unreadbox_mrakallread) {
				markAllRead();
			} else if (itemId == R.id.msglist_unreadbox_setting) {
				startActivity(new Intent("act_global_setting"));
			} else if (itemId == R.id.msglist_unreadbox_search) {
				onSearchRequested();
			}
		} else if (folderType == 4) {
			// With deleteConfirm set a confirmation comes first; otherwise tabHelper starts its
			// delete task directly with arguments 4 and 1.
			if (itemId == R.id.msglist_trashbox_clear) {
				if (isPermanentDelete()) {
					showDeleteConfirm(R.string.email_delete_all_in_trash_notice);

				} else {
					scrollToTab(4, 1);

				}
			} else if (itemId == R.id.msglist_trashbox_sort) {
				showSortDialog(folderType);
			} else if (itemId == R.id.msglist_trashbox_search) {
				this.onSearchRequested();
			}
		} else if (folderType == 7) {
			if (itemId == R.id.msglist_sminfo_infosub) {
				startActivity(new Intent("act_channel_select"));
			} else if (itemId == R.id.msglist_sminfo_sort) {
				showSortDialog(folderType);
			} else if (itemId == R.id.msglist_sminfo_search) {
				this.onSearchRequested();
			}
		} else if (folderType == 2) {
			if (itemId == R.id.msglist_sentbox_compose) {
				startActivity(new Intent("act_message_edit"));
			} else if (itemId == R.id.msglist_sentbox_sort) {
				showSortDialog(folderType);
			} else if (itemId == R.id.msglist_sentbox_search) {
				this.onSearchRequested();
			}
		} else if (folderType == 5) {
			if (itemId == R.id.msglist_markbox_sort) {
				showSortDialog(folderType);
			} else if (itemId == R.id.msglist_markbox_search) {
				this.onSearchRequested();
			} else if (itemId == R.id.msglist_markbox_compose) {
				startActivity(new Intent("act_message_edit"));
			}
		}
		return true;
	}

	/**
	 * Rebuilds the menu on every open from a per-folder XML resource; folders 1, 3 and 9 end up
	 * with an empty menu. Item visibility then depends on the login state and on whether the UI
	 * language is Chinese.
	 */
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);
		menu.clear();
		MenuInflater inflater = getMenuInflater();
		if ((this.folderType == 0)
				|| (this.folderType == 8)) {
			inflater.inflate(R.menu.msglist_inbox, menu);
		} else if (this.folderType == 6) {
			inflater.inflate(R.menu.mslist_unreadbox, menu);
		} else if (this.folderType == 5) {
			inflater.inflate(R.menu.msglist_markbox, menu);
		} else if (this.folderType == 2) {
			inflater.inflate(R.menu.msglist_sentbox, menu);
		} else if (this.folderType == 4) {
			inflater.inflate(R.menu.msglist_trashbox, menu);
		} else if (this.folderType == 7) {
			inflater.inflate(R.menu.mslist_sminfo, menu);
		}
		Locale locale = getResources().getConfiguration().locale;
		String language = locale.getLanguage();
		// Locale.CHINESE has the language code "zh", so every Chinese variant counts; both sides
		// are lower-cased before comparing.
		boolean isChinese = language.toLowerCase().equals(Locale.CHINESE.getLanguage().toLowerCase());
		LoginInfo user = AccountManager.getLoginInfo();
		if ((this.folderType == 0)
				|| (this.folderType == 8)) {
			MenuItem register = menu.findItem(R.id.msglist_inbox_register);
			MenuItem login = menu.findItem(R.id.msglist_inbox_login);
			MenuItem mailSettings = menu.findItem(R.id.msglist_inbox_setting);
			MenuItem checkMail = menu.findItem(R.id.msglist_inbox_check_mail);
			MenuItem infoSub = menu.findItem(R.id.msglist_inbox_information_subscription);
			MenuItem manageMailAccount = menu.findItem(R.id.msglist_inbox_manage);
			MenuItem buyService = menu.findItem(R.id.msglist_inbox_order);
			// 注册登录按钮切换
			if ((user != null) && (!user.anonymous)) {
				login.setVisible(false);
				login.setEnabled(false);
				register.setVisible(false);
				register.setEnabled(false);
				buyService.setVisible(true);
				buyService.setEnabled(true);

				mailSettings.setVisible(true);
				mailSettings.setEnabled(true);
				checkMail.setVisible(true);
				checkMail.setEnabled(true);

			} else if (user == null) {
				mailSettings.setVisible(false);
				mailSettings.setEnabled(false);
				checkMail.setVisible(false);
				checkMail.setEnabled(false);
				infoSub.setVisible(false);
				infoSub.setEnabled(false);
				manageMailAccount.setVisible(false);
				manageMailAccount.setEnabled(false);

				login.setVisible(true);
				login.setEnabled(true);
				register.setVisible(true);
				register.setEnabled(true);
				buyService.setVisible(false);
				buyService.setEnabled(false);

			}
			// Purchase is hidden outside Chinese locales, whatever the branch above did.
			if (!isChinese) {
				buyService.setVisible(false);
				buyService.setEnabled(false);
			}

			if (user != null) {
				infoSub.setVisible(true);
				infoSub.setEnabled(true);
				manageMailAccount.setVisible(true);
				manageMailAccount.setEnabled(true);
			}

			// This last test overrides the earlier infoSub settings: the item ends visible only
			// for a Chinese locale with login info present.
			if (isChinese && user != null) {
				infoSub.setVisible(true);
				infoSub.setEnabled(true);

			} else {
				infoSub.setVisible(false);
				infoSub.setEnabled(false);
			}

		} else if (this.folderType == 6) {
			MenuItem mailSetting = menu.findItem(R.id.msglist_unreadbox_setting);
			MenuItem receiveMail = menu.findItem(R.id.msglist_unreadbox_receivemail);
			// 注册登录按钮切换
			if (user == null) {
				mailSetting.setVisible(false);
				mailSetting.setEnabled(false);
				receiveMail.setVisible(false);
				receiveMail.setEnabled(false);
			} else {
				mailSetting.setVisible(true);
				mailSetting.setEnabled(true);
				receiveMail.setVisible(true);
				receiveMail.setEnabled(true);
			}
		} else if (this.folderType == 7) {
			MenuItem infoSub = menu.findItem(R.id.msglist_sminfo_infosub);
			// 注册登录按钮切换
			if (user != null) {
				infoSub.setVisible(true);
				infoSub.setEnabled(true);
			} else {
				infoSub.setVisible(false);
				infoSub.setEnabled(false);
			}

			if (isChinese && user != null) {
				infoSub.setVisible(true);
				infoSub.setEnabled(true);
			} else {
				infoSub.setVisible(false);
				infoSub.setEnabled(false);
			}
		} else if (this.folderType == 4) {
			// Clearing trash is disabled while the list is null or empty.
			MenuItem oper = menu.findItem(R.id.msglist_trashbox_clear);

			if ((this.mailList == null) || (this.mailList.size() == 0))
				oper.setEnabled(false);
		}

		return true;
	}

	/**
	 * Does nothing without login info. Anonymous users are sent to registration, channel builds
	 * open Payment, and other builds open ChooseGoods.
	 */
	private void openPurchase() {
		LoginInfo user = AccountManager.getLoginInfo();
		if (user != null) {

			if (user.anonymous) {
				Intent intent = new Intent("act_register");
				startActivity(intent);
				return;
			}
			if (AppUtil.isChannelBuild()) {
				Intent intent = new Intent("com.qualazo.sm.pro.action_ACTIVITY_PAYMENT");
				intent.setClass(ShangMail.appContext, Payment.class);
				startActivity(intent);
				return;
			}
			Intent intent = new Intent(this, ChooseGoods.class);
			startActivity(intent);

		}
	}

	/**
	 * Returning true lets the menu show; its items are filled each time by onPrepareOptionsMenu.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	@Override
	public void onItemSelected(AdapterView parent, View view, int pos, long id) {
		// 当一个Item被选中的时候执行
	}

	@Override
	public void onNothingSelected(AdapterView view) {
		// 什么都没有选中的时候执行的内容
	}

	/**
	 * Unregisters the handler only when the running class is exactly MessageList, not a subclass,
	 * using the same folder test as registerStats.
	 */
	@Override
	protected void onDestroy() {

		if (getClass() == MessageList.class) {
			if (folderType == 0 || folderType == 8) {
				HandlerRegistry.unregister("MessageList");

			} else {
				HandlerRegistry.unregister("OtherMessageList");
			}
		}

		super.onDestroy();
		Logger.debug(logTag, "MessageList Act Destory");
	}

	/**
	 * Packs load parameters into an intent for the loaders. sortRule is skipped when null, and
	 * deleteTage and emailStatus when -1; isAscending is always stored, under the EMAIL_DESC key.
	 * Account loads add the account when given and repeat the sort rule. Thread loads copy "Email"
	 * and "folder" from the activity's own intent, so they need an intent carrying both, as the
	 * act_list_thread intent from onListItemClick does. createLoader later rewrites the folder
	 * extra with the same folderType.
	 */
	public Intent buildLoadIntent(String action, String sortRule, String account, int deleteTage, int emailStatus,
			boolean isAscending) {

		Intent intent = new Intent(action);
		if (sortRule != null) {
			intent.putExtra("shangmail.intent.extra.EMAIL_SORT_RULE", sortRule);
		}
		intent.putExtra("shangmail.intent.extra.EMAIL_DESC", isAscending);
		if (deleteTage != -1) {
			intent.putExtra("shangmail.intent.extra.EMAIL_DELETE_TAG", deleteTage);
		}
		if (emailStatus != -1) {
			intent.putExtra("shangmail.intent.extra.EMAIL_STATUS", emailStatus);
		}
		// 如果是按某个账号取，
		if ("com.qualazo.sm.pro.action.LOAD_MESSAGE_LIST_ACCOUNT".equals(action)) {
			if (account != null && account != "") {
				intent.putExtra("shangmail.intent.extra.EMAIL_ACCOUNT", account);
			}
			intent.putExtra("shangmail.intent.extra.EMAIL_SORT_RULE", sortRule);
		}

		if ("com.qualazo.sm.pro.action.LOAD_MESSAGE_LIST_THREAD".equals(action)) {
			Bundle bundle = getIntent().getExtras();
			MailSummary summary = (MailSummary) bundle.get("Email");
			intent.putExtra("Email", summary);
			intent.putExtra("folder", bundle.getInt("folder"));
		}

		// 设置从哪一个文件夹拿数据。
		intent.putExtra("shangmail.intent.extra.EMAIL_FOLDER", folderType);

		return intent;
	}

	/**
	 * Shows a progress dialog and loads every mail of the current folder with a
	 * LOAD_MESSAGE_LIST_FOLDER intent through MessageListRequest. It sets each loaded mail's
	 * status to 1 and hands them to NotifyListUpdateTask with no activity argument. mailList is
	 * then replaced by an empty list and refreshed, and the dialog is dismissed within the same
	 * call.
	 */
	private void markAllRead() {

		DialogParams args = new DialogParams();
		args.message = R.string.email_status_chaning;
		Dialog dialog = DialogFactory.createDialog(11100, this, args);
		dialog.show();
		updateTitle();
		Intent intent = buildLoadIntent("com.qualazo.sm.pro.action.LOAD_MESSAGE_LIST_FOLDER", null, "", -1, -1,
				true);
		List java = new MessageListRequest(this, 0, intent).load();

		for (int i = 0; i < java.size(); ++i) {
			MailSummary mail = (MailSummary) java.get(i);
			mail.status = 1;
		}
		new NotifyListUpdateTask(null, this, R.string.email_status_chaning).execute(new List[] { java });

		mailList = new LinkedList();
		refreshMailList(null);
		dialog.dismiss();

	}

	/**
	 * Asks before quitting; RefreshAction is the button listener of the dialog.
	 */
	private void confirmQuit() {
		DialogParams dialogParams = new DialogParams();
		dialogParams.showPositive = true;
		dialogParams.showNegative = true;

		dialogParams.message = R.string.quit_confirm;
		dialogParams.buttonIds = new int[] { R.string.confirm, R.string.cancel };
		dialogParams.cancelable = true;
		dialogParams.listener = new RefreshAction(this);

		Dialog d = DialogFactory.createDialog(11200, this, dialogParams);

		d.show();
	}

	/**
	 * 带上退出标记重新回到本界面，由onNewIntent负责退出。
	 */
	final void restartApp() {
		// Tells widget receivers the check is over before the app exits.
		sendBroadcastAction("com.qualazo.sm.pro.action.CHECK_EMAIL_FINISHED");
		Intent intent = new Intent(getApplicationContext(), MessageList.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.setAction("act_list_inbox");
		intent.putExtra("EXIT_APP", exitAppCode);
		startActivity(intent);
	}

	/**
	 * Only receivers holding the widget RECEIVE permission get the broadcast.
	 */
	void sendBroadcastAction(String action) {
		sendBroadcast(new Intent(action), "com.qualazo.sm.widget.permission.RECEIVE");
	}

	/**
	 * Toasts and returns for a null or empty list. Otherwise it shows a single-choice dialog over
	 * R.array.mail_sort, with AccountSelectAction holding the folder to sort.
	 */
	private void showSortDialog(int folderType) {
		DialogParams args = new DialogParams();

		if (mailList == null || mailList.size() == 0) {
			Toast.makeText(this, R.string.no_mail_sort, Toast.LENGTH_SHORT).show();
			return;
		}
		args.singleChoice = true;
		args.titleId = R.string.email_sort_rule;
		args.buttonIds = new int[] { R.string.confirm };
		args.cancelable = true;
		args.showPositive = true;
		args.itemsArrayId = R.array.mail_sort;
		args.listener = new AccountSelectAction(this, folderType);

		Dialog d = DialogFactory.createDialog(11200, this, args);
		d.show();

	}

	private void confirmAddBlackList(String addr) {
		DialogParams dialogParams = new DialogParams();
		String template = AppUtil.getStringById(R.string.add_email_account_filter);

		dialogParams.titleId = R.string.black_list;
		dialogParams.message = template.replace("$", addr);
		dialogParams.buttonIds = new int[] { R.string.confirm, R.string.cancel };
		dialogParams.showPositive = true;
		dialogParams.showNegative = true;
		dialogParams.listener = new MessageListCallback(this, addr);
		Dialog dialog = DialogFactory.createDialog(11200, this, dialogParams);
		dialog.show();
	}

	/**
	 * Stores the address as a Recipient of type 1 through AddItemTask, off the UI thread.
	 */
	void addToBlackList(String address) {
		Recipient blackItem = new Recipient();
		blackItem.address = address;
		blackItem.type = 1;
		new AddItemTask(this, this).execute(new Recipient[] { blackItem });
	}

	/**
	 * Reloads the list sorted by the label at sortNames[index]; the label, not the index, picks
	 * the branch, so index must lie inside sortNames. The tab view (8) loads only the selected
	 * tab's account, with an empty account id when no tagged tab is selected; other folders use
	 * the plain sort action. Sender sorting passes false as the last flag, the other fixed sorts
	 * pass true.
	 */
	void loadMailsBySort(int index, int folder, boolean keepOrder) {
		int deleteTag = 0;
		// Clearing the selection first hides the bar before the rows are replaced.
		selectedIds.clear();
		updateSelectionBar();
		if (folder == 4) {
			deleteTag = 1;
		}

		MailAccount currTab = getSelectedAccount();
		String accountId;
		if (currTab == null) {
			accountId = "";
		} else {
			accountId = currTab.address;
		}

		if (getString(R.string.email_sort_by_receiveTime).equals(sortNames[index])) {
			this.mailList = createLoader(0, folder == 8
					? buildLoadIntent("com.qualazo.sm.pro.action.LOAD_MESSAGE_LIST_ACCOUNT", "time", accountId, -1, deleteTag, true)
					: buildLoadIntent("com.qualazo.sm.pro.action.LOAD_MESSAGE_LIST_SORT", "time", "", -1, deleteTag, true), true).load();
		} else if (getString(R.string.email_sort_by_subject).equals(sortNames[index])) {
			this.mailList = createLoader(0, folder == 8
					? buildLoadIntent("com.qualazo.sm.pro.action.LOAD_MESSAGE_LIST_ACCOUNT", "subject", accountId, -1, deleteTag, true)
					: buildLoadIntent("com.qualazo.sm.pro.action.LOAD_MESSAGE_LIST_SORT", "subject", "", -1, deleteTag, true), true).load();
		} else if (getString(R.string.email_sort_by_sender).equals(sortNames[index])) {
			this.mailList = createLoader(0, folder == 8
					? buildLoadIntent("com.qualazo.sm.pro.action.LOAD_MESSAGE_LIST_ACCOUNT", "fromaddr", accountId, -1, deleteTag, false)
					: buildLoadIntent("com.qualazo.sm.pro.action.LOAD_MESSAGE_LIST_SORT", "fromaddr", "", -1, deleteTag, false), true).load();
		} else if (getString(R.string.email_sort_by_mark).equals(sortNames[index])) {
			this.mailList = createLoader(0, folder == 8
					? buildLoadIntent("com.qualazo.sm.pro.action.LOAD_MESSAGE_LIST_ACCOUNT", "mark", accountId, -1, deleteTag, true)
					: buildLoadIntent("com.qualazo.sm.pro.action.LOAD_MESSAGE_LIST_SORT", "mark", "", -1, deleteTag, true), true).load();
		} else if (getString(R.string.email_sort_by_read_and_unread).equals(sortNames[index])) {
			// Each fresh read/unread pick flips the direction: starting from false, the first pick
			// loads with true and the next with false. With keepOrder true, as when onResume
			// re-applies a sort, the current direction is reused.
			if (!keepOrder) {
				readSortAscending = !readSortAscending;
			}
			this.mailList = createLoader(0, folder == 8
					? readSortAscending
							? buildLoadIntent("com.qualazo.sm.pro.action.LOAD_MESSAGE_LIST_ACCOUNT", "status", accountId, -1, deleteTag, true)
							: buildLoadIntent("com.qualazo.sm.pro.action.LOAD_MESSAGE_LIST_ACCOUNT", "status", accountId, -1, deleteTag, false)
					: readSortAscending
							? buildLoadIntent("com.qualazo.sm.pro.action.LOAD_MESSAGE_LIST_SORT", "status", "", -1, deleteTag, true)
							: buildLoadIntent("com.qualazo.sm.pro.action.LOAD_MESSAGE_LIST_SORT", "status", "", -1, deleteTag, false), true).load();
		} else if (getString(R.string.email_sort_by_wrapAtt).equals(sortNames[index])) {
			this.mailList = createLoader(0, folder == 8
					? buildLoadIntent("com.qualazo.sm.pro.action.LOAD_MESSAGE_LIST_ACCOUNT", "hasattach", accountId, -1, deleteTag, true)
					: buildLoadIntent("com.qualazo.sm.pro.action.LOAD_MESSAGE_LIST_SORT", "hasattach", "", -1, deleteTag, true), true).load();
		}

		// Reset so onResume doesn't apply the same sort again.
		pendingSortIndex = -1;
		refreshMailList(null);
	}

	/**
	 * Returns the MailAccount tag of the tab matching selectedTabId, or null when none matches or
	 * that tab carries no tag.
	 */
	private MailAccount getSelectedAccount() {
		MailAccount currTab = null;
		if (tab1.getId() == selectedTabId) {
			currTab = (MailAccount) tab1.getTag();
		} else if (tab2.getId() == selectedTabId) {
			currTab = (MailAccount) tab2.getTag();
		} else if (tab3.getId() == selectedTabId) {
			currTab = (MailAccount) tab3.getTag();
		} else if (tab4.getId() == selectedTabId) {
			currTab = (MailAccount) tab4.getTag();
		}
		return currTab;
	}

	/**
	 * Handles two externally sent actions: a check request starts checkMail, and a widget open
	 * starts the viewer only when MailManager reports the id as stored. Null or blank actions are
	 * ignored.
	 */
	void handleIntent(Intent i) {

		String action = i.getAction();
		if (action == null || action.trim().length() == 0)
			return;

		if ("com.qualazo.sm.pro.action.REQUEST_CHECK_EMAIL".equals(action)) {
			Logger.debug(logTag, "Parpare Check Email operation");
			checkMail();
		} else if ("com.qualazo.sm.widget.action.WIDGET_OPEN_EMAIL".equals(action)) {
			Logger.debug(logTag, "parpare check this Email id");
			String emailId = i.getStringExtra("shangmail.intent.extra.EMAIL_ID");
			Logger.debug(logTag, "==============>" + emailId);
			if (MailManager.isMailExists(emailId)) {
				Intent viewIntent = new Intent("act_message_view");
				viewIntent.putExtra("id", emailId);
				startActivity(viewIntent);
			} else {
				Logger.debug(logTag, "this email does not exist");
			}
		}

	}

	/**
	 * An EXIT_APP extra equal to exitAppCode calls AppUtil.shutdown and ShangMail.exitAll, then
	 * finishes. VIEW opens a mail, SEARCH refreshes with the intent's extras so the query applies,
	 * and a thread action refreshes. Any other intent goes back to tab1 and folder 0 through
	 * resetSelectedTab. Unless "come_from_view" is true, it then runs MessageListIntentRunnable on
	 * the UI thread.
	 */
	@Override
	protected void onNewIntent(Intent intent) {

		if (intent.getIntExtra("EXIT_APP", 0) == exitAppCode) {
			AppUtil.shutdown();

			ShangMail.exitAll();
			finish();
			super.onNewIntent(intent);
			return;
		}

		if (Intent.ACTION_VIEW.equals(intent.getAction())) {
			String emailId = intent.getDataString();
			if (emailId != null) {
				MailManager.getMail(emailId);
				openMailById(emailId);
			}
		} else if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
			refreshMailList(intent.getExtras());
		} else if ("act_list_thread".equals(intent.getAction())) {
			refreshMailList(null);
		} else {
			super.onNewIntent(intent);
			if (!AccountManager.hasAccount()) {
				Intent newIntent = new Intent("act_guide_register");
				startActivity(newIntent);
				finish();
				return;

			}

			handleIntent(intent);

			Logger.info(logTag, "on New Intent" + intent.toString());
			resetSelectedTab();

			boolean resetFolder = intent.getBooleanExtra("come_from_view", false);
			if (!resetFolder) {
				runOnUiThread(new MessageListIntentRunnable(this, intent));
			}
		}
		Logger.debug(logTag, "in onNewIntent:" + intent);
	}

	/**
	 * Back in the inbox or tab view sends the whole task to the background instead of finishing,
	 * so this list stays alive; other keys and folders get the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean haveResult = true;

		if ((KeyEvent.KEYCODE_BACK == keyCode)

		&& ((folderType == 0)
				|| (folderType == 8))) {
			moveTaskToBack(true);
		} else {
			haveResult = super.onKeyDown(keyCode, event);
		}
		return haveResult;

	}

	/**
	 * Passes changed mails to the adapter and refreshes the title counts; without an adapter
	 * nothing happens.
	 */
	protected void updateMails(MailSummary... mails) {
		if (mailAdapter != null) {
			mailAdapter.refreshMessages(mails);
			updateTitle();
		}
	}

	/**
	 * Hands the mails to the adapter's insertMessages; without an adapter nothing happens.
	 */
	void notifyMailsRemoved(MailSummary... newMails) {
		if (mailAdapter != null) {
			mailAdapter.insertMessages(newMails);
		}

	}

	/**
	 * Reloads synchronously. The tab view (8) loads by the account address stored as the activity
	 * intent's data string, a thread (9) loads the launching mail's thread, and other folders load
	 * their whole folder. createLoader already cleared mailList, so an empty result leaves it
	 * empty, and a non-empty one is copied into the same list object. pendingIntent now holds this
	 * query for paging.
	 */
	public void reloadMailList() {
		MessageListLoader loader = null;
		if (folderType == 8) {
			// account 信息
			loader = createLoader(
					0,
					buildLoadIntent("com.qualazo.sm.pro.action.LOAD_MESSAGE_LIST_ACCOUNT", "time", getIntent().getDataString(), -1, -1, true), true);

		} else if (folderType == 9) {
			loader = createLoader(0, buildLoadIntent("com.qualazo.sm.pro.action.LOAD_MESSAGE_LIST_THREAD", "time", "", -1, 0, true), true);

		} else {
			loader = createLoader(0, buildLoadIntent("com.qualazo.sm.pro.action.LOAD_MESSAGE_LIST_FOLDER", null, "", -1, -1, true), true);
		}
		List ret = loader.load();

		if (ret != null && ret.size() > 0) {

			mailList.clear();
			mailList.addAll(ret);

		}
		AttachmentUtils.emailCache = getMailList();
	}

	/**
	 * Appends the next page of the last query. The fair lock keeps two calls from paging at once,
	 * and the early returns inside try still release it in finally. Paging starts at the current
	 * size: with 20 rows loaded the loader starts at 20. Nothing is added when the loader reports
	 * no more rows or returns an empty page.
	 */
	protected void loadMoreMails() {

		lock.lock();

		try {

			if (pendingIntent == null) {
				return;
			}

			int startIndex = mailList.size();

			MessageListLoader loader = createLoader(startIndex, pendingIntent, false);

			if (!loader.hasMore())
				return;
			List newItems = loader.load();
			Logger.debug(logTag, "count >>>>>>" + mailList.size());
			if (newItems.size() > 0 && mailAdapter != null) {
				mailList.addAll(newItems);
				mailAdapter.addMessageList(newItems);

			}

			AttachmentUtils.emailCache = getMailList();
			updateSelectAllButton();
		} finally {
			lock.unlock();
		}

	}

	/**
	 * Every load passes through here. The current folderType is written into the intent, mailList
	 * is cleared when clear is true, and the intent becomes pendingIntent so paging and event
	 * reloads repeat the same query. The clearing happens before the caller's load(), so a caller
	 * assigning the result replaces an already empty list.
	 */
	public MessageListLoader createLoader(int startIndex, Intent intent, boolean clear) {
		intent.putExtra("shangmail.intent.extra.EMAIL_FOLDER", folderType);
		if (clear)
			mailList.clear();

		MessageListLoader loader = new MessageListLoader(startIndex, intent);
		this.pendingIntent = intent;
		return loader;
	}

	/**
	 * Appends without a duplicate check.
	 */
	public void addSelectedId(String mailid) {
		selectedIds.add(mailid);
	}

	/**
	 * Vector.remove drops the first matching id; when the selection becomes empty the operation
	 * bar is hidden.
	 */
	public void removeSelectedId(String mailid) {
		selectedIds.remove(mailid);
		if (selectedIds.size() == 0) {
			hideOperationBar();
			return;
		}
	}

	/**
	 * Deletes the stored mail through MailManager, then passes it to NotifyListUpdateTask with -1
	 * as the message argument.
	 */
	public void saveAndSend(MailSummary mail) {
		MailManager.deleteMail(mail);
		List changed = new ArrayList();
		changed.add(mail);
		new NotifyListUpdateTask(this, this, -1).execute(new List[] { changed });
	}

	@Override
	protected void onPause() {
		super.onPause();
		Logger.debug(logTag, "in onPause");
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	/**
	 * Re-registers the handler on every resume. After the first load it finishes when no account
	 * is left and clears notifications for the inbox and tab views. It then re-applies a pending
	 * sort with the direction kept, and refreshes title, badges, list, bar and attachment cache.
	 * The bar is hidden before updateSelectionBar, so it comes back only if a flagged row remains.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		registerStats(getIntent());

		if (listReady) {
			Logger.debug(logTag, "SystemService.isBootUp() ============= " + AppUtil.isSettingsReady());
			Logger.debug(logTag, "in onResume");
			if (!AccountManager.hasAccount()) {
				this.finish();
			}
			if (folderType == 0
					|| folderType == 8)
				NotificationHelper.clearNotification();

			Logger.debug(logTag, "TIME onResume ====== " + (System.currentTimeMillis() - startTime));
			if (pendingSortIndex != -1) {
				loadMailsBySort(pendingSortIndex, folderType, true);
			}
			updateTitle();
			refreshVisibleTabs();
			Logger.debug(logTag, "TIME onResume ====== " + (System.currentTimeMillis() - startTime));

			refreshList();
			hideOperationBar();
			updateSelectionBar();
			AttachmentUtils.emailCache = getMailList();

		}
		Logger.debug(logTag, "TIME onResume ====== " + (System.currentTimeMillis() - startTime));
	}

	/**
	 * Adds an ad banner once when the stored account key lookup returns an empty string, sized
	 * 480x64 and refreshed every 15 000 ms. With any other key an attached banner is removed and
	 * dropped. onStop halts its requests.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		if (AccountManager.getAccountKey("PMOS3001").equals("")) {
			if (adView == null) {
				adView = new MobiSageView(this, "YOUR_MOBISAGE_PUBLISHER_ID");
				adView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT));
				adView.setViewSize(AdOfSize.Size_480X64);
				adView.setInterval(15 * 1000);
				LinearLayout layout = (LinearLayout) findViewById(R.id.message_list_layout);
				layout.addView(adView);
				adView.startRequest();
			}
		} else {
			LinearLayout layout = (LinearLayout) findViewById(R.id.message_list_layout);
			layout.removeView(adView);
			adView = null;
		}
		Logger.debug(logTag, "in onStart");
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (adView != null)
			adView.stopRequest();
		Logger.debug(logTag, "in onStop");
	}

	/**
	 * Dispatches numeric event codes. Codes 1400, 2000, 3000 and 3300 rebuild mailList from
	 * pendingIntent, replacing the list object, then refresh the view; 1400 also updates title and
	 * badges, and 3000 the title. Code 1300 with list data, an empty 1500 and 1600 clear
	 * checkingMail. Code 3100 handles a version result, and 3400 reloads only in the unread folder
	 * but always refreshes badges. Other codes are ignored.
	 */
	@Override
	public void onItemEvent(int what, Object data) {
		switch (what) {
		case 1300:
			if (data instanceof List) {
				checkingMail = false;
			}
			break;
		case 1400:
			mailList = createLoader(0, pendingIntent, true).load();
			refreshMailList(null);
			updateTitle();
			refreshVisibleTabs();
			break;
		case 1500:
			List received = (List) data;
			// A non-empty list starts LoadEmailsTask with the progress bar; an empty one ends the
			// check at once, broadcasts the finish and toasts.
			if (received.size() != 0) {
				runReceiveTask(received);
			} else {
				checkingMail = false;
				sendBroadcastAction("com.qualazo.sm.pro.action.CHECK_EMAIL_FINISHED");
				Toast.makeText(this, R.string.no_message, Toast.LENGTH_SHORT).show();
			}
			break;
		case 1600:
			// While checkingVersion is set the finish broadcast is held back; the progress bar
			// hides and the check flag clears either way.
			if (!checkingVersion)
				sendBroadcastAction("com.qualazo.sm.pro.action.CHECK_EMAIL_FINISHED");
			receiveProgress.setVisibility(View.GONE);
			checkingMail = false;
			break;
		case 2000:
			mailList = createLoader(0, pendingIntent, true).load();
			refreshMailList(null);
			break;
		case 2500:
			Toast.makeText(this, R.string.add_filter_success, Toast.LENGTH_SHORT).show();
			break;
		case 3000:
			mailList = createLoader(0, pendingIntent, true).load();
			refreshMailList(null);
			updateTitle();
			break;
		case 3100:
			versionCheckResult = (ClientInfoResponse) data;
			// An available upgrade opens the dialog and leaves checkingVersion unchanged;
			// otherwise the flag clears and a manual check gets a toast.
			if (versionCheckResult != null && versionCheckResult.hasNewVersion()) {
				showVersionUpgradeDialog();
			} else {
				checkingVersion = false;
				if (manualVersionCheck)
					showVersionCheckMessage();
			}
			if (!checkingMail) {

			}

			break;
		case 3300:
			mailList = createLoader(0, pendingIntent, true).load();
			refreshMailList(null);
			break;
		case 3400:
			if (folderType == 6) {
				mailList = createLoader(0, pendingIntent, true).load();
				// handler.post queues the runnable, so it runs after this event handler returns.
				handler.post(new com.qualazo.sm.pro.android.activity.MessageListLoader(this));
			}
			refreshVisibleTabs();
			break;
		default:
			break;
		}

	}

	private void showVersionCheckMessage() {
		if (manualVersionCheck)
			Toast.makeText(this, R.string.check_version_msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Offers the upgrade; OpenLinkAction is the dialog's button listener.
	 */
	private void showVersionUpgradeDialog() {
		// 检测到新版本时提示用户升级
		DialogParams dialogParams = new DialogParams();
		dialogParams.titleId = R.string.version_upgrade;
		dialogParams.message = getResources().getString(R.string.version_upgrade_message);
		dialogParams.buttonIds = new int[] { R.string.confirm, R.string.cancel };
		dialogParams.showPositive = true;
		dialogParams.showNegative = true;
		dialogParams.listener = new OpenLinkAction(this);
		Dialog dialog = DialogFactory.createDialog(11200, this, dialogParams);
		dialog.show();
	}

	/**
	 * Removes the mails from the adapter, clears the notification, updates the badge of each
	 * mail's account tab and empties the selection. Nothing happens when the array or the adapter
	 * is null.
	 */
	protected void removeMailsAndRefresh(MailSummary... mails) {

		if (mails != null && mailAdapter != null) {
			mailAdapter.removeMessages(mails);
			NotificationHelper.clearNotification();
			for (int i = 0; i < mails.length; ++i) {
				this.refreshTabForMail(mails[i]);
			}
			selectedIds.clear();
			updateSelectionBar();
		}
	}

	/** 刷新该邮件所属账号tab的未读数 */
	private void refreshTabForMail(MailSummary email) {
		// Checks tabs 2, 3 and 4 in order and updates only the first visible, unselected tab whose
		// account address matches the mail, then stops. The selected tab keeps its badge hidden,
		// and tab1 is never checked.
		String address = email.account;
		MailAccount imageTag;
		if (tab2 != null && tab2.getVisibility() == View.VISIBLE) {
			imageTag = (MailAccount) tab2.getTag();
			if (imageTag != null && selectedTabId != tab2.getId() && imageTag.address.equals(address)) {
				updateTabUnreadBadge(tab2);
				return;
			}
		}
		if (tab3 != null && selectedTabId != tab3.getId() && tab3.getVisibility() == View.VISIBLE) {
			imageTag = (MailAccount) tab3.getTag();
			if (imageTag != null && imageTag.address.equals(address)) {
				updateTabUnreadBadge(tab3);
				return;
			}
		}
		if (tab4 != null && selectedTabId != tab4.getId() && tab4.getVisibility() == View.VISIBLE) {
			imageTag = (MailAccount) tab4.getTag();
			if (imageTag != null && imageTag.address.equals(address)) {
				updateTabUnreadBadge(tab4);
				return;
			}
		}
	}

	/**
	 * Once the first load is done, prepends a mail in the inbox, unread and tab views. With no
	 * account tab selected every mail is added; with one selected, only mails of that account.
	 * Badges and title update either way, and the method always returns false.
	 */
	public boolean onMailUpdated(MailSummary mail) {
		if (listReady
				&& (folderType == 0
				|| folderType == 6
				|| folderType == 8)) {
			if (mailAdapter == null || mail == null)
				return false;
			MailAccount acc = getSelectedAccount();
			if (acc == null) {
				mailAdapter.prependMessage(mail);
			} else {
				if (acc.address.equals(mail.account))
					mailAdapter.prependMessage(mail);
			}
			refreshTabForMail(mail);
			updateTitle();
		}
		return false;
	}

	/**
	 * Same idea for the sent folder only: once the list is ready, a sent mail is prepended and the
	 * title refreshed.
	 */
	public void onSentMail(MailSummary sent) {
		if (listReady
				&& (folderType == 2)) {
			if (mailAdapter == null || sent == null)
				return;
			mailAdapter.prependMessage(sent);
			updateTitle();
		}
	}

	/**
	 * Sets the folder title for codes 0 to 6 and leaves it as is for 7 and 8. A thread (9) takes
	 * the subject of the last row, or the app name when empty, and hides the flipper and address
	 * line. Otherwise the flipper shows only while tab1 is selected and the address line shows for
	 * other tabs. Then the flipper texts are rebuilt from the profile and the inbox unread count.
	 */
	public void updateTitle() {
		Logger.debug(logTag, "setTitle =================================");
		switch (folderType) {
		case 0:
			titleText.setText(R.string.view_folder_inbox);
			break;
		case 1:
			titleText.setText(R.string.view_folder_outbox);
			break;
		case 2:
			titleText.setText(R.string.view_folder_sended);
			break;
		case 3:
			titleText.setText(R.string.view_folder_draft);
			break;
		case 4:
			titleText.setText(R.string.view_folder_trash);
			break;
		case 5:
			titleText.setText(R.string.view_folder_mark);
			break;
		case 6:
			titleText.setText(R.string.view_folder_unread);
			break;
		default:
			break;
		}
		if (folderType == 9) {
			if (mailList == null || mailList.size() <= 0) {
				String defTitle = AppUtil.getStringById(R.string.app_name);
				titleText.setText(defTitle);
			} else {
				String title = ((MailSummary) mailList.get(mailList.size() - 1)).subject;
				titleText.setText(title);
			}
			flipper.setVisibility(View.GONE);
			tabAddressText.setVisibility(View.GONE);
		} else if (selectedTabId == tab1.getId()) {
			flipper.setVisibility(View.VISIBLE);
			tabAddressText.setVisibility(View.GONE);
		} else {
			flipper.setVisibility(View.GONE);
			tabAddressText.setVisibility(View.VISIBLE);
		}

		// 生成flipper显示的信息
		String appNameStr = AppUtil.getStringById(R.string.app_name);
		int unreadTotal = MailManager.getFolderCount(0);
		String currentTime = String.valueOf(ProfileManager.getProfile().checkFrequency);
		String[] checkFrequencyValues = AppUtil.getStringArray(R.array.check_frequency_value);
		String[] checkFrequencyDisplayList = AppUtil.getStringArray(R.array.check_frequency_display);
		String textCheckFrequency = AppUtil.getStringById(R.string.check_frequency);
		String textUnreadMessage = AppUtil.getStringById(R.string.unread_message);
		String textWorkTime = AppUtil.getStringById(R.string.work_time);
		// 全天工作
		String textAllDayWorkTime = AppUtil.getStringById(R.string.working_day);
		// 是否设置了工作时间段
		boolean allDayWorkTime = ProfileManager.getProfile().workTimeOnly;

		int pos = -1;
		// The loop doesn't break, so pos ends at the last index whose value is a suffix of the
		// frequency text. With values "5" and "15" and a frequency of 15, both match and the later
		// one wins; no match leaves the display empty.
		for (int i = 0; i < checkFrequencyValues.length; ++i) {
			if (currentTime.endsWith(checkFrequencyValues[i])) {
				pos = i;
			}
		}
		String frequencyDisplay = "";
		if (pos != -1) {
			frequencyDisplay = checkFrequencyDisplayList[pos];
		}

		// 步骤1：判断是否有账号
		LoginInfo user = AccountManager.getLoginInfo();
		if (user != null) {
			// 绑定信息到界面上
			frequencyText.setText(textCheckFrequency + " : " + frequencyDisplay);
			unreadCountText.setText(textUnreadMessage + " : " + String.valueOf(unreadTotal));
			// 判定工作时间
			if (AppInitializer.isWorkingTime()) {
				if (!allDayWorkTime) {
					workTimeText.setText(textWorkTime + " : " + textAllDayWorkTime);
				} else {
					workTimeText.setText(textWorkTime + " : " + TimeFormatter.formatWorkTime());
				}
			} else {
				// 显示不在工作时间
				workTimeText.setText(R.string.title_not_working_time);
			}
			// 启动滚动显示
			flipper.startFlipping();
			setFlipperAnimations();
		} else {
			// Without login info, the not-logged-in title replaces the flipper only during working
			// time after initialization.
			if (AppInitializer.isWorkingTime() && AppInitializer.isInitialized()) {
				// 显示未登录信息
				flipper.setVisibility(View.GONE);
				String text1 = AppUtil.getStringById(R.string.user_not_login);
				titleText.setText(appNameStr + " " + text1);
			}
		}
	}

	/**
	 * Only folders with a read toggle (0, 5, 6, 8, 9) relabel it: true gives the mark-read label,
	 * false mark-unread. Callers pass anySelectedUnread, so an unread selected mail offers marking
	 * read.
	 */
	public void updateMarkButton(boolean b) {

		/** 边界条件时，没有选择邮件时不作出相关处理 **/
		if (folderType == 0
				|| folderType == 6
				|| folderType == 5
				|| folderType == 8
				|| folderType == 9) {
			if (b) {
				markReadButton.setText(R.string.btnMarkRead);
			} else {
				markReadButton.setText(R.string.btnMarkUnRead);
			}
		}
	}

	/**
	 * Hides the bar when no ids are selected. Otherwise it shows the bar if any row carries the
	 * selected flag and relabels the mark button. When ids remain but no row is flagged, the bar
	 * is left as it was.
	 */
	public void updateSelectionBar() {
		if (selectedIds.size() == 0) {
			hideOperationBar();
			return;
		}

		String lastSelectionId = (String) selectedIds.get(selectedIds.size() - 1);
		boolean anySelected = false;

		for (Iterator it = mailList.iterator(); it.hasNext();) {
			MailSummary m = (MailSummary) it.next();
			if (m.selected) {
				anySelected = true;
				break;
			}

		}

		if (anySelected) {
			showOperationBar();
			updateMarkButton(anySelectedUnread());
		}

	}

	/**
	 * Shows the cancel-all label when every row is flagged and select-all otherwise. An empty list
	 * counts as 0 of 0, so it shows cancel-all.
	 */
	public void updateSelectAllButton() {
		boolean allSelected = true;
		int allMailCount = mailList.size();
		int selectCount = 0;
		for (Iterator n = mailList.iterator(); n.hasNext();) {
			MailSummary ms = (MailSummary) n.next();
			if (ms.selected) {
				selectCount++;
			}
		}
		if (allMailCount == selectCount) {
			allSelected = true;
		} else {
			allSelected = false;
		}
		if (allSelected) {
			selectAllButton.setText(R.string.btnCancelAll);
		} else {
			selectAllButton.setText(R.string.btnSelectAll);
		}

	}

	/**
	 * If any row is unflagged, flags every row, adds the ids of the newly flagged ones, and shows
	 * the bar with the right mark label. If all rows are flagged, unflags them and removes each
	 * id, which hides the bar once the selection empties. An empty list takes that second branch
	 * and only hides the bar.
	 */
	final void toggleSelectAll() {
		int size = mailList.size();
		allSelected = true;
		int i = 0;
		for (; i < size; ++i) {
			MailSummary ms = (MailSummary) mailList.get(i);
			if (!ms.selected) {
				allSelected = false;
				break;
			}
		}
		if (!allSelected) {
			for (int k = 0; k < size; ++k) {
				MailSummary ms = (MailSummary) mailList.get(k);
				if (ms.selected)
					continue;
				ms.selected = true;
				addSelectedId(ms.id);
			}
			int j = selectedIds.size();
			String lastSelectionId = (String) selectedIds.get(j - 1);
			i = 0;
			for (Iterator iterator = mailList.iterator(); iterator.hasNext();) {
				MailSummary m = (MailSummary) iterator.next();
				if (m.selected) {
					i = 1;
					break;
				}
			}
			if (i != 0) {
				showOperationBar();
				updateMarkButton(anySelectedUnread());
			}
		} else {
			for (int p = 0; p < size; ++p) {
				MailSummary ms = (MailSummary) mailList.get(p);
				if (ms.selected) {
					ms.selected = false;
					removeSelectedId(ms.id);
				}
			}
			hideOperationBar();
		}
		updateSelectAllButton();
		refreshList();
	}

	/**
	 * Animates only when the bar is visible, so repeated calls don't replay the slide.
	 */
	public void hideOperationBar() {
		if (operationBar.getVisibility() == View.VISIBLE) {
			operationBar.startAnimation(hideAnimation);
			operationBar.setVisibility(View.GONE);
		}
	}

	/**
	 * The slide-in plays only when coming from GONE; the bar is made visible in any case.
	 */
	private void showOperationBar() {
		if (operationBar.getVisibility() == View.GONE) {
			operationBar.startAnimation(showAnimation);
		}
		operationBar.setVisibility(View.VISIBLE);
	}

	/**
	 * Empties the id list and passes the whole mailList, with its selected flags, to
	 * DeleteMessagesTask with true as its flag.
	 */
	final void deleteSelectedEmails() {
		Logger.debug(logTag, "begin delete email");
		selectedIds.clear();

		new DeleteMessagesTask(this, this, true).execute(new List[] { mailList });
	}

	/**
	 * Returns flagged mails whose to address is valid and clears the flag on every flagged mail. A
	 * flagged mail with an invalid address is unflagged and left out, and selectedIds is emptied.
	 */
	final ArrayList takeSelectedMails() {
		ArrayList selected = new ArrayList();
		MailSummary mail;
		for (int i = 0; i < mailList.size(); ++i) {
			mail = (MailSummary) mailList.get(i);
			if (mail.selected) {
				mail.selected = false;
				if (AttachmentUtils.isValidAddress(mail.to)) {
					selected.add(mail);
				}
			}
		}
		selectedIds.clear();
		return selected;
	}

	final void moveSelectedMails() {
		moveSelectedToFolder();
	}

	/**
	 * Collects and unflags the flagged rows and hands them to AppendRelatedTask with the
	 * move_email string; selectedIds is left as it is.
	 */
	private void moveSelectedToFolder() {
		MailSummary m;
		ArrayList selected = new ArrayList();
		for (int i = 0; i < mailList.size(); ++i) {
			m = (MailSummary) mailList.get(i);
			if (m.selected) {
				selected.add(m);
				m.selected = false;
			}
		}

		new AppendRelatedTask(this, this, R.string.move_email).execute(new List[] { selected });

	}

	/**
	 * Passes mailList as the map key with the source folder as value; the tab and thread views
	 * pass 0 instead of their own code. The thread view runs MoveToTrashTask with false, every
	 * other folder with true.
	 */
	final void moveSelectedToTrash() {
		Logger.debug(logTag, "begin move to trash");
		Map params = new HashMap();
		if ((folderType != 8)
				&& (folderType != 9)) {
			params.put(mailList, folderType);
		} else {
			params.put(mailList, 0);
		}
		selectedIds.clear();

		if (folderType == 9) {
			new MoveToTrashTask(this, this, false).execute(new Map[] { params });
		} else {
			new MoveToTrashTask(this, this, true).execute(new Map[] { params });
		}
	}

	/**
	 * A null body becomes an empty byte array before the mails go to SendMailTask.
	 */
	void resendMails(MailSummary... emails) {
		for (MailSummary email : emails) {
			if (email.body == null) {
				email.body = new byte[0];
			}
		}

		new SendMailTask(this, this).execute(emails);
	}

	/**
	 * In trash the text is the delete label plus the text of msgId; in other folders it is the
	 * move-to-trash notice whatever msgId is. msgId still goes to TrashNoticeAction, the dialog's
	 * button listener.
	 */
	void showDeleteConfirm(int msgId) {
		String msg;
		msg = null;
		DialogParams dialogParams = new DialogParams();

		if (this.folderType == 4) {
			msg = getString(R.string.email_delete) + "? " + getResources().getString(msgId);
		} else {
			msg = getString(R.string.email_delete) + "? " + getResources().getString(R.string.email_move_to_trash_notice);
		}
		dialogParams.iconId = android.R.drawable.ic_dialog_alert;
		dialogParams.titleId = R.string.mail_delete_confirm;
		dialogParams.message = msg;

		dialogParams.buttonIds = new int[] { R.string.confirm, R.string.cancel };
		dialogParams.showPositive = true;
		dialogParams.showNegative = true;
		dialogParams.cancelable = true;
		dialogParams.listener = new TrashNoticeAction(this, msgId);

		Dialog d = DialogFactory.createDialog(11200, this, dialogParams);

		d.show();
	}

	/**
	 * Stores the account address as the activity intent's data so reloadMailList can read it back
	 * with getDataString, then reloads and refreshes.
	 */
	public void reloadWithData(String data) {
		getIntent().setData(Uri.parse(data));
		reloadMailList();
		refreshList();
	}

	/**
	 * Hides the strip and clears all four tabs through hideTab; if the selected tab is among them,
	 * hideTab first switches back to tab1 and reloads.
	 */
	private void hideAccountTabs() {
		topTabs.setVisibility(View.GONE);
		hideTab(tab1);
		hideTab(tab2);
		hideTab(tab3);
		hideTab(tab4);
		titleText.setVisibility(View.VISIBLE);
		updateTitleStyle(false);
	}

	/**
	 * Tabs show only with more than one account in the inbox or tab view; showAccountTabs then
	 * selects tab1 again.
	 */
	public void refreshAccountTabs() {
		if (hasMultipleAccounts() && (folderType == 0
				|| folderType == 8)) {
			showAccountTabs();
			titleText.setVisibility(View.GONE);
			updateTitleStyle(true);
		} else {
			topTabs.setVisibility(View.GONE);
			titleText.setVisibility(View.VISIBLE);
			updateTitleStyle(false);
		}
	}

	/**
	 * Counts only account tabs 2 to 4; tab1 is left out.
	 */
	private int countVisibleTabs() {
		int total = 0;

		if (tab2.getVisibility() == View.VISIBLE)
			++total;
		if (tab3.getVisibility() == View.VISIBLE)
			++total;
		if (tab4.getVisibility() == View.VISIBLE)
			++total;
		return total;
	}

	/**
	 * Removes the account's tab, then hides all tabs when at most one account is left and
	 * otherwise offers every account to a tab. findFreeTab skips accounts already shown and stops
	 * at three, so the loop fills only freed slots. With accounts B, C and D, where tab3 and tab4
	 * hold B and C, D takes tab2.
	 */
	public void onAccountChanged(MailAccount account) {
		removeTabForAccount(account);
		if (!hasMultipleAccounts()) {
			hideAccountTabs();
		} else {
			for (int i = 0; i < accountList.size(); ++i) {
				MailAccount acct = (MailAccount) accountList.get(i);
				showAccountTab(acct);
			}
		}
	}

	/**
	 * Hides the first of tabs 2 to 4 whose tag has the same address.
	 */
	private void removeTabForAccount(MailAccount account) {
		MailAccount acct;
		String address = account.address;
		acct = (MailAccount) tab2.getTag();
		if (acct != null && acct.address.equals(address)) {
			hideTab(tab2);
			return;
		}
		acct = (MailAccount) tab3.getTag();
		if (acct != null && acct.address.equals(address)) {
			hideTab(tab3);
			return;
		}
		acct = (MailAccount) tab4.getTag();
		if (acct != null && acct.address.equals(address))
			hideTab(tab4);
	}

	/**
	 * Returns to tab1 with folder 0 and reloads the list synchronously.
	 */
	private void resetSelectedTab() {
		updateTabBackgrounds(tab1.getId());
		folderType = 0;
		selectedTabId = tab1.getId();
		reloadMailList();
		refreshList();
	}

	/**
	 * Switches back to tab1 first when this tab is selected. It then drops the tab's tag and
	 * inflated child, so the next getTabChild inflates a fresh one.
	 */
	private void hideTab(LinearLayout tab) {
		if (selectedTabId == tab.getId()) {
			resetSelectedTab();
		}
		tab.setTag(null);
		tab.removeAllViews();
		tab.setVisibility(View.GONE);
	}

	/**
	 * tab1 shows the inbox (0); tabs 2 to 4 show their tagged account (8). folderType must be set
	 * before reloadWithData, because reloadMailList picks the account query from it. A click on
	 * the already selected tab returns before the selection is cleared.
	 */
	@Override
	public void onClick(View v) {
		if (tab1.getId() == v.getId()) {
			if (tab1.getId() == selectedTabId)
				return;
			updateTabBackgrounds(tab1.getId());
			folderType = 0;
			selectedTabId = tab1.getId();
			reloadMailList();
			refreshList();
			showTabAddress(v.getId(), "");
		} else if (tab2.getId() == v.getId()) {
			if (tab2.getId() == selectedTabId)
				return;
			updateTabBackgrounds(tab2.getId());
			folderType = 8;
			selectedTabId = tab2.getId();
			MailAccount acct = (MailAccount) tab2.getTag();
			reloadWithData(acct.address);

			hideTabUnreadBadge(tab2);
			showTabAddress(v.getId(), acct.address);
		} else if (tab3.getId() == v.getId()) {
			if (tab3.getId() == selectedTabId) {
				return;
			}
			updateTabBackgrounds(tab3.getId());
			folderType = 8;
			selectedTabId = tab3.getId();
			MailAccount acct = (MailAccount) tab3.getTag();
			reloadWithData(acct.address);
			hideTabUnreadBadge(tab3);
			showTabAddress(v.getId(), acct.address);
		} else if (tab4.getId() == v.getId()) {
			if (tab4.getId() == selectedTabId) {
				return;
			}
			updateTabBackgrounds(tab4.getId());
			folderType = 8;
			selectedTabId = tab4.getId();
			MailAccount acct = (MailAccount) tab4.getTag();
			reloadWithData(acct.address);
			hideTabUnreadBadge(tab4);
			showTabAddress(v.getId(), acct.address);
		}

		selectedIds.clear();
		updateSelectionBar();
	}

	/**
	 * Turns a dotted name into a tab label. replaceFirst drops the last dot and what follows, then
	 * only the first dot-separated part is kept and capitalized. For example "mail.example.com"
	 * becomes "mail.example", then "mail", then "Mail"; a name without dots is only capitalized.
	 */
	private String toDisplayName(String addr) {

		addr = addr.replaceFirst("(.+)(\\.).+|\\.+", "$1");
		if (addr.contains(".")) {
			return capitalizeName(getFirstSegment(addr));
		} else {
			return capitalizeName(addr);
		}
	}

	private String getFirstSegment(String addr) {
		return addr.substring(0, addr.indexOf("."));
	}

	/**
	 * A name equal to the two-letter literal, ignoring case, is upper-cased whole. Otherwise a
	 * first character from "a" to "z" is upper-cased and the rest is left alone.
	 */
	private String capitalizeName(String name) {
		String firstChar;
		if (name.equalsIgnoreCase("qq")) {
			name = "QQ";
		} else {
			firstChar = name.substring(0, 1);
			if ((firstChar.compareTo("a") >= 0) && (firstChar.compareTo("z") <= 0))
				name = firstChar.toUpperCase() + name.substring(1, name.length());
		}
		return name;
	}

	/**
	 * tab1 shows the rotating flipper; any other tab shows its account address in its place.
	 */
	private void showTabAddress(int id, String text) {
		if (id == tab1.getId()) {
			flipper.setVisibility(View.VISIBLE);
			tabAddressText.setVisibility(View.GONE);
		} else {
			flipper.setVisibility(View.GONE);
			tabAddressText.setVisibility(View.VISIBLE);
			tabAddressText.setText(text);
		}
	}

	/**
	 * Gives the chosen tab the highlighted background and the others the grey one, applied to each
	 * tab's first child; tabs without an inflated child are skipped. Padding is set again after
	 * each change, since setBackgroundResource can replace it with the drawable's own padding.
	 */
	private void updateTabBackgrounds(int id) {

		if (tab1.getId() == id) {
			View bg = tab1.getChildAt(0);
			if (bg != null) {
				bg.setBackgroundResource(R.drawable.msg_list_tab_spec_bg);
				bg.setPadding(1, 1, 1, 0);
			}
		} else {
			View bg = tab1.getChildAt(0);
			if (bg != null) {
				bg.setBackgroundResource(R.drawable.msg_list_tab_spec_bg_grey);
				bg.setPadding(1, 1, 1, 0);
			}

		}
		if (tab2.getId() == id) {
			View bg = tab2.getChildAt(0);
			if (bg != null) {
				bg.setBackgroundResource(R.drawable.msg_list_tab_spec_bg);
				bg.setPadding(1, 1, 1, 0);
			}
		} else {
			View bg = tab2.getChildAt(0);
			if (bg != null) {

				bg.setBackgroundResource(R.drawable.msg_list_tab_spec_bg_grey);
				bg.setPadding(1, 1, 1, 0);
			}
		}
		if (tab3.getId() == id) {
			View bg = tab3.getChildAt(0);
			if (bg != null) {

				bg.setBackgroundResource(R.drawable.msg_list_tab_spec_bg);
				bg.setPadding(1, 1, 1, 0);
			}
		} else {
			View bg = tab3.getChildAt(0);
			if (bg != null) {
				bg.setBackgroundResource(R.drawable.msg_list_tab_spec_bg_grey);
				bg.setPadding(1, 1, 1, 0);
			}
		}
		if (tab4.getId() == id) {
			View bg = tab4.getChildAt(0);
			if (bg != null) {

				bg.setBackgroundResource(R.drawable.msg_list_tab_spec_bg);
				bg.setPadding(1, 1, 1, 0);
			}

		} else {
			View bg = tab4.getChildAt(0);
			if (bg != null) {
				bg.setBackgroundResource(R.drawable.msg_list_tab_spec_bg_grey);
				bg.setPadding(1, 1, 1, 0);
			}

		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	@Override
	public void onScrollStateChanged(AbsListView content, int state) {

	}

	@Override
	public void onAccuracyChanged(Sensor arg0, int arg1) {

	}

	private static final int REFRESH_TIME_GAP = 100;// 刷新时间间隔（毫秒数）

	private long lastSensorTime;

	/**
	 * Only magnetic-field events count, at most one per 100 ms. speed is the change in x+y+z since
	 * the last accepted reading, divided by the elapsed milliseconds and scaled by 10000; a change
	 * of 0.6 over 200 ms gives 30. The first accepted event measures against lastSensorTime 0.
	 */
	@Override
	public void onSensorChanged(SensorEvent event) {
		if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
			long now = System.currentTimeMillis();

			if (now - lastSensorTime > REFRESH_TIME_GAP) {

				long timeInterval = now - lastSensorTime;
				lastSensorTime = now;

				float x = event.values[0];
				float y = event.values[1];

				float z = event.values[2];

				// 获取速度
				float speed = Math.abs(x + y + z - lastX - lastY - lastZ) / timeInterval * 10000;

				if (speed >= shakeThreshold) {
				}

				lastX = x;
				lastY = y;
				lastZ = z;
			}
		}

	}

	/***
	 * 点击列表的某一项时，会调用这方法
	 */
	@Override
	public void onListItemClick(ListView content, View view, int position, long id) {
		// Outbox and draft mails (stored folder 1 or 3) reopen in the editor with the full stored
		// copy, loading attachments when hasAttachment is set. In the inbox, tab and unread views,
		// other mails open the thread list when MailManager.getAttachmentSize returns more than 1.
		// Otherwise the viewer opens with folder and position, and the notification is cleared.
		if (!(mailAdapter == null) && !(position > mailAdapter.getCount())) {
			if (mailAdapter.getItem(position) instanceof MailSummary) {
				MailSummary email = mailAdapter.getItem(position);
				Logger.debug(logTag, "email Id is : " + email.id);

				if ((email.folder == 1)
						|| (email.folder == 3)) {
					MailSummary send = MailManager.getMail(email.id);

					if (send.hasAttachment) {
						send.attachments = (ArrayList) MailManager.getMailsByAccount(send.id);
					}

					Intent intent = new Intent("act_message_edit");
					intent.putExtra("edit", true);
					intent.putExtra("Email", send);
					intent.putExtra("shangmail.intent.extra.EMAIL_FROM_FOLDER", folderType);
					intent.putExtra("shangmail.intent.extra.ADAPTER_POSITION", position);
					startActivity(intent);
				} else {

					int count = MailManager.getAttachmentSize(email);

					if (((folderType == 0)
							|| (folderType == 8) || (folderType == 6)) && count > 1) {
						Logger.debug(logTag, "Open Thread");
						Intent intent = new Intent("act_list_thread");
						intent.putExtra("Email", email);
						intent.putExtra("folder", folderType);
						startActivity(intent);
						return;
					}

					// 如果不是发件箱，就启动查看邮件对象
					Intent intent = new Intent("act_message_view");

					intent.putExtra("id", email.id);
					intent.putExtra("shangmail.intent.extra.EMAIL_FROM_FOLDER", folderType);
					intent.putExtra("shangmail.intent.extra.ADAPTER_POSITION", position);
					intent.putExtra("shangmail.intent.extra.EMAIL_FROM_FOLDER", folderType);
					Logger.debug(logTag, "startActivity");
					startActivity(intent);
					Logger.debug(logTag, "begin change state");
					NotificationHelper.clearNotification();
					Logger.debug(logTag, "end change state");
				}

			}

		}
	}

	/**
	 * Only inbox and tab instances write the static focus flag.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		if (folderType == 0
				|| folderType == 8)
			MessageList.windowFocused = hasFocus;
	}

	/**
	 * Tab mode draws opaque grey text (0xFF585858) on the tab title background; the plain title
	 * uses opaque white on the title bar image.
	 */
	private void updateTitleStyle(boolean isTabMode) {
		if (isTabMode) {
			titleText.setTextColor(0xFF585858);
			frequencyText.setTextColor(0xFF585858);
			unreadCountText.setTextColor(0xFF585858);
			workTimeText.setTextColor(0xFF585858);
			titleBarLayout.setBackgroundResource(R.drawable.message_list_title_bar_text_bg);
		} else {
			titleText.setTextColor(0xFFFFFFFF);
			frequencyText.setTextColor(0xFFFFFFFF);
			unreadCountText.setTextColor(0xFFFFFFFF);
			workTimeText.setTextColor(0xFFFFFFFF);
			titleBarLayout.setBackgroundResource(R.drawable.msg_title_bar_bg);
		}
	}

	/**
	 * Shows the strip only when tab mode is asked, the strip exists and more than one account is
	 * stored; otherwise hides it and shows the plain title. When topTabs is still null, as during
	 * onCreate, it looks up the title views first so updateTitleStyle has views to color.
	 */
	private void setTabMode(boolean tabMode) {
		boolean multiAccount = hasMultipleAccounts();
		if (tabMode && topTabs != null && multiAccount) {
			topTabs.setVisibility(View.VISIBLE);
			titleText.setVisibility(View.GONE);
			updateTitleStyle(true);
		} else {
			if (topTabs == null) {
				topTabs = (LinearLayout) findViewById(R.id.msg_list_top_tab);
				titleText = (TextView) findViewById(R.id.message_list_title_bar_text);
				titleBarLayout = (RelativeLayout) findViewById(R.id.message_list_title_bar_layout);
				frequencyText = (TextView) findViewById(R.id.mslist_title_anim_frequency_display);
				unreadCountText = (TextView) findViewById(R.id.mslist_title_anim_unread_message_count);
				workTimeText = (TextView) findViewById(R.id.mslist_title_anim_work_time);
			}
			topTabs.setVisibility(View.GONE);
			titleText.setVisibility(View.VISIBLE);
			updateTitleStyle(false);
		}
	}

	/**
	 * Also refreshes accountList, which showAccountTabs and onAccountChanged read right after
	 * calling it.
	 */
	private boolean hasMultipleAccounts() {
		accountList = EmailAccountManager.getAccounts();
		if (accountList != null && accountList.size() > 1)
			return true;
		else
			return false;
	}

	/**
	 * Resets the strip to tab1 alone, selects it, and fills tabs 2 to 4 with at most the first
	 * three accounts: five accounts fill three tabs, two fill two. Badges are updated at the end.
	 */
	private void showAccountTabs() {

		topTabs.setVisibility(View.VISIBLE);
		View top_spec = getTabChild(tab1);
		tab1.setVisibility(View.VISIBLE);
		tab2.setVisibility(View.GONE);
		tab3.setVisibility(View.GONE);
		tab4.setVisibility(View.GONE);
		selectedTabId = tab1.getId();
		updateTabBackgrounds(tab1.getId());
		int tabCount = 0;

		if (accountList.size() > 3) {
			tabCount = 3;
		} else if (accountList.size() <= 3) {
			tabCount = accountList.size();
		}
		for (int i = 0; i < tabCount; ++i) {
			MailAccount acct = (MailAccount) accountList.get(i);
			showAccountTab(acct);
		}
		refreshVisibleTabs();
	}

	/** 刷新所有tab的未读邮件个数 */
	private void refreshVisibleTabs() {
		// Hidden tabs are skipped because hideTab leaves them without a tag.
		if (tab2 != null && tab2.getVisibility() == View.VISIBLE)
			updateTabUnreadBadge(tab2);

		if (tab3 != null && tab3.getVisibility() == View.VISIBLE)
			updateTabUnreadBadge(tab3);

		if (tab4 != null && tab4.getVisibility() == View.VISIBLE)
			updateTabUnreadBadge(tab4);
	}

	/**
	 * Shows the badge and count first, because updateUnreadBadge only hides the badge for zero and
	 * never shows it again.
	 */
	private void updateTabUnreadBadge(LinearLayout tab) {
		MailAccount account = (MailAccount) tab.getTag();
		FrameLayout notify = (FrameLayout) tab.findViewById(R.id.msg_spec_unread_notify);
		TextView count = (TextView) tab.findViewById(R.id.msg_spec_unread_count);
		notify.setVisibility(View.VISIBLE);
		count.setVisibility(View.VISIBLE);
		updateUnreadBadge(notify, account.address, count);
	}

	/**
	 * Hides the badge frame when a tab becomes selected.
	 */
	private void hideTabUnreadBadge(LinearLayout tab) {
		((FrameLayout) tab.findViewById(R.id.msg_spec_unread_notify)).setVisibility(View.GONE);
	}

	/**
	 * Puts the account into a free tab, labelled from its name through toDisplayName. Nothing
	 * happens when findFreeTab returns null, because the account is already shown or all three
	 * slots are used.
	 */
	private void showAccountTab(MailAccount acct) {
		topTabs.setVisibility(View.VISIBLE);
		LinearLayout freeTab = findFreeTab(acct);
		if (freeTab != null) {
			View tab = getTabChild(freeTab);
			TextView tabText = (TextView) tab.findViewById(R.id.msg_spec_tab_text);
			String displayName = toDisplayName(acct.name);
			tabText.setText(displayName);
			freeTab.setTag(acct);
		}
	}

	/**
	 * Inflates the tab layout on first use, so tabs cleared by hideTab get a fresh child.
	 */
	private View getTabChild(LinearLayout tab) {
		View child = tab.getChildAt(0);
		if (child == null) {
			child = inflater.inflate(R.layout.message_list_tab_spec, null);
			tab.addView(child);
		}
		return child;
	}

	/**
	 * Zero unread hides the badge frame. Above 99 the count reads "99+" (150 gives "99+");
	 * otherwise it shows the number. A NumberFormatException is logged, not rethrown.
	 */
	private void updateUnreadBadge(FrameLayout notify, String address, TextView count) {
		try {
			int unreadCount = MailManager.getCountOfAccount(address, 0);
			Logger.debug(logTag, "email address : " + address);
			Logger.debug(logTag, "email count : " + unreadCount);

			if (unreadCount == 0) {
				notify.setVisibility(View.GONE);
			} else if (unreadCount > 99) {
				count.setText("99+");
			} else {
				count.setText(String.valueOf(unreadCount));
			}
		} catch (NumberFormatException e) {
			Logger.error(logTag, "addCount error", e);
		}
	}

	/**
	 * Returns null when a visible tab already holds this address or all three are visible.
	 * Otherwise it makes the first GONE tab of 2, 3, 4 visible and returns it. The address checks
	 * read the tag of every visible tab; showAccountTab sets that tag right after this returns.
	 */
	private synchronized LinearLayout findFreeTab(MailAccount acct) {
		int taken = 0;
		if (tab2.getVisibility() == View.VISIBLE) {
			taken++;
			MailAccount tabAccount = (MailAccount) tab2.getTag();
			if (acct.address.equals(tabAccount.address))
				return null;

		}
		if (tab3.getVisibility() == View.VISIBLE) {
			taken++;
			MailAccount tabAccount = (MailAccount) tab3.getTag();
			if (acct.address.equals(tabAccount.address))
				return null;
		}
		if (tab4.getVisibility() == View.VISIBLE) {
			taken++;
			MailAccount tabAccount = (MailAccount) tab4.getTag();
			if (acct.address.equals(tabAccount.address))
				return null;
		}
		if (taken == 3) {
			return null;
		} else if (tab2.getVisibility() == View.GONE) {
			tab2.setVisibility(View.VISIBLE);
			return tab2;
		} else if (tab3.getVisibility() == View.GONE) {
			tab3.setVisibility(View.VISIBLE);
			return tab3;
		} else if (tab4.getVisibility() == View.GONE) {
			tab4.setVisibility(View.VISIBLE);
			return tab4;
		}
		return null;
	}

	/**
	 * Synchronized on the activity; the task is kept so onMailsLoaded can cancel it.
	 */
	private synchronized void startLoadTask(Message msg) {
		loadTask = (new LoadMessagesTask(this, msg)).execute(new Void[0]);
	}

	/**
	 * Cancels the load task, ignoring any failure, then marks the list ready and fills it. For a
	 * SEARCH launch the intent's extras go to refreshMailList, so the query applies.
	 */
	void onMailsLoaded() {
		try {
			loadTask.cancel(true);
		} catch (Exception e) {
			// 任务可能已结束，忽略
		}
		Logger.debug(logTag, "onPostExecute run");
		listReady = true;
		Logger.debug(logTag, "onPostExecute fillData");
		refreshMailList(Intent.ACTION_SEARCH.equals(getIntent().getAction()) ? getIntent().getExtras() : null);
		initLoading.setVisibility(View.GONE);
		updateTitle();
		Logger.debug(logTag, "onPostExecute end");
	}

	/**
	 * Reads the change type from the bundle entry keyed by the MAIL_EXPIRE action string and the
	 * account from the parcelable extra; without an account nothing happens. Add, delete and
	 * update go to handleAccountAdded, onAccountChanged and refreshAccountTabs.
	 */
	void handleAccountBroadcast(Message msg) {
		Bundle bundle = msg.getData();
		if (bundle != null) {
			String broadcastType = bundle.getString("com.qualazo.sm.pro.action.MAIL_EXPIRE");
			EmailAccountValue emailValue = (EmailAccountValue) bundle
					.getParcelable("shangmail.intent.extra.EMAIL_ACCOUNT_INSTANCE");

			if (emailValue == null) {
				return;
			}
			MailAccount temp = (MailAccount) emailValue.getValue();
			// 新建邮箱
			if ("com.qualazo.sm.pro.action.EMAIL_ACCOUNT_ADD".equals(broadcastType)) {
				Logger.debug(logTag, "on New Add EmailAccount");
				handleAccountAdded(temp);

			}// 删除邮箱
			else if ("com.qualazo.sm.pro.action.EMAIL_ACCOUNT_DEL".equals(broadcastType)) {
				Logger.debug(logTag, "on Delete EmailAccount");
				this.onAccountChanged(temp);
			}// 更新邮箱
			else if ("com.qualazo.sm.pro.action.EMAIL_ACCOUNT_UPDATE".equals(broadcastType)) {
				Logger.debug(logTag, "on Update EmailAccount");
				this.refreshAccountTabs();
			}
		}

	}

	private void handleAccountAdded(MailAccount account) {

		if (account != null && !TextUtils.isEmpty(account.address)) {
			if (account.address.replaceAll("(.+)@(.+)", "$2").startsWith("shangmail")) {

			} else {
				if (countVisibleTabs() > 1) {
					MailAccount acct = EmailAccountManager.findByAddress(account.address);
					if (acct != null) {
						showAccountTab(acct);
					} else {
						account.name = account.address;
						showAccountTab(account);
					}
				} else {
					refreshAccountTabs();
				}
			}
		} else {
			Logger.debug(logTag, "parpard insert EmailAccount but Account is NULL");
		}

	}

	/**
	 * Removes each listed id from the adapter through removeMessageByAddress.
	 */
	void deleteExpiredEmails(ArrayList arrayList) {
		Logger.debug(logTag, "onDeleteExpireEmail : " + arrayList.size());

		if (arrayList != null && mailAdapter != null) {
			for (int i = 0; i < arrayList.size(); i++) {
				String id = (String) arrayList.get(i);
				mailAdapter.removeMessageByAddress(id);
			}
		}

	}

	/**
	 * Removes the sent mail from the adapter by id, clears the notification and resets the
	 * selection.
	 */
	protected void onMailSent(String id) {
		if (id != null && mailAdapter != null) {
			mailAdapter.removeMessageByAddress(id);
			NotificationHelper.clearNotification();
			selectedIds.clear();
			updateSelectionBar();
		}
	}

	/**
	 * Shows the progress bar and starts LoadEmailsTask on the received list; event 1600 hides the
	 * bar again.
	 */
	private void runReceiveTask(List emails) {
		receiveProgress.setVisibility(View.VISIBLE);
		receiveTask = new LoadEmailsTask(this, this, receiveProgress);
		receiveTask.execute(new List[] { emails });
	}

	/**
	 * The static checkingMail flag lets only one check run across all instances; it is set before
	 * the task starts and cleared in onItemEvent.
	 */
	private void checkMail() {
		if (!checkingMail) {
			checkingMail = true;
			checkMailTask = new LoadFolderListTask(this, this);
			checkMailTask.execute(new Void[0]);
		}
	}

	/**
	 * Unwraps each EmailValue into its MailSummary, index for index; null input gives null.
	 */
	MailSummary[] convertToMails(EmailValue[] requestEmails) {
		MailSummary[] emails;
		if (requestEmails == null) {
			emails = null;
		} else {
			emails = new MailSummary[requestEmails.length];
			for (int i = 0; i < requestEmails.length; ++i) {
				EmailValue email = requestEmails[i];
				emails[i] = (MailSummary) email.getValue();
			}
		}
		return emails;
	}

	/**
	 * Delegates to tabHelper.startDeleteTask with the same two arguments.
	 */
	void scrollToTab(int toTab, int fromTab) {
		tabHelper.startDeleteTask(toTab, fromTab);
	}

	/**
	 * Returns the handler so other code can post messages to this list.
	 */
	@Override
	public Handler get() {
		return handler;
	}

}
