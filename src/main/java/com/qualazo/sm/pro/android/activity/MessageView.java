/*
 * Shows one stored mail and its attachments. loadEmail puts placeholders in the header, clears the
 * WebView and starts a LoadLocalMailTask; the 3800 branch of onItemEvent passes the loaded
 * MailSummary to displayEmail. displayEmail fills the header, body and attachment rows, sets the
 * prev/next arrows, then marks the mail read and notifies list screens found in HandlerRegistry.
 * Attachment progress comes back as handler messages that handleAttachmentMessage turns into
 * download-button states. Delete, forward, reply and edit either start tasks whose results return
 * through onItemEvent or hand currentEmail to another activity.
 */
package com.qualazo.sm.pro.android.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.qualazo.sm.pro.BaseActivity;
import com.qualazo.sm.pro.R;
import com.qualazo.sm.pro.android.adapter.AttachmentAdapter;
import com.qualazo.sm.pro.android.adapter.ThreadAdapter;
import com.qualazo.sm.pro.database2.AppUtil;
import com.qualazo.sm.pro.mail.task.AccountManager;
import com.qualazo.sm.pro.mail.task.EmailSender;
import com.qualazo.sm.pro.mail.task.MailManager;
import com.qualazo.sm.pro.mail.task.NotificationHelper;
import com.qualazo.sm.pro.mail.task.ProfileManager;
import com.qualazo.sm.pro.message.AttachMessage;
import com.qualazo.sm.pro.message.AttachParcel;
import com.qualazo.sm.pro.message.MessageSender;
import com.qualazo.sm.pro.model.ApnInfo;
import com.qualazo.sm.pro.model.DialogParams;
import com.qualazo.sm.pro.model.EmailMessage;
import com.qualazo.sm.pro.model.MailSummary;
import com.qualazo.sm.pro.task.DeleteMessagesTask;
import com.qualazo.sm.pro.task.DownloadAttachTask;
import com.qualazo.sm.pro.task.LoadLocalMailTask;
import com.qualazo.sm.pro.task.MoveToTrashTask;
import com.qualazo.sm.pro.task.PreviewTask;
import com.qualazo.sm.pro.util.AttachmentUtils;
import com.qualazo.sm.pro.util.DateFormatter;
import com.qualazo.sm.pro.util.DialogFactory;
import com.qualazo.sm.pro.util.HandlerRegistry;
import com.qualazo.sm.pro.util.IntentUtils;
import com.qualazo.sm.pro.util.Logger;
import com.qualazo.sm.pro.util.MimeIconProvider;
import com.mobisage.android.ads.AdOfSize;
import com.mobisage.android.ads.MobiSageView;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;

public class MessageView extends BaseActivity implements View.OnClickListener,
		ItemCallback {
	final String logTag = getClass().getSimpleName(); // 获得类名
	/**
	 * Mail now on screen; assigned only in displayEmail, so it stays null until the first load
	 * result arrives, and methods that read it assume that has happened.
	 */
	public MailSummary currentEmail;
	private ProgressBar loadingProgress;
	private LinearLayout attachList;
	private AttachmentAdapter attachmentAdapter;

	/**
	 * Neighbours of currentEmail, filled by updateNavButtons; a null value hides the matching
	 * arrow and makes showPrevEmail or showNextEmail load nothing.
	 */
	private MailSummary prevEmail;
	private MailSummary nextEmail;

	private TextView folderText;
	private TextView fromText;
	private TextView ccText;
	private TextView toText;
	private TextView subjectText;
	private TextView dateText;
	private TextView emailDateLabel;

	private ImageView attachIcon;

	CheckBox markCheckBox;
	Button loadContentButton;
	WebSettings webSettings;
	WebView contentWebView;
	RelativeLayout floatingButtons;
	private LinearLayout noBodyFloatingButtons;
	private LinearLayout headContainer;

	private TextView recipientToggle1;
	private TextView recipientToggle2;
	private TextView recipientToggle3;
	private TextView recipientToggle4;

	private ImageView prevArrow;
	private ImageView nextArrow;

	private View draftBar;
	private View inboxBar;

	/**
	 * Declared constant with no reader in this class.
	 */
	private final int retryLimit = 100;
	/**
	 * Set by onNewIntent; while true, Back also starts the list activity chosen from fromFolder.
	 */
	private boolean returnToList = false;
	/**
	 * Folder code from the launching intent; 2 switches the date label, and the value picks the
	 * list action on Back, with unknown codes falling back to the inbox.
	 */
	private int fromFolder = 0;

	/**
	 * Posted by scheduleHideBar to hide the floating buttons after a quiet period.
	 */
	HideProgressRunnable hideBarRunnable;

	/**
	 * Profile setting read once in initViews; when true, applyImageBlocking never blocks network
	 * images.
	 */
	private boolean autoLoadImages;
	/**
	 * displayBody renders the body only while this is true.
	 */
	boolean canRender = true;

	private TextView loadImageHint;

	private Timer autoHideTimer = null;
	private Animation slideLeftAnim;
	private Animation slideRightAnim;

	/**
	 * Cancelled by cancelTasks when non-null.
	 */
	private AsyncTask pendingTask;

	/**
	 * Task started by loadEmail for the requested mail id.
	 */
	private LoadLocalMailTask contentLoadTask = null;
	private View toContainer;
	private View ccContainer;
	private ScrollView scrollView;

	private View subjectContainer;
	private Button replyButton;
	private Button replyAllButton;
	private Button forwardButton;
	private Button editButton;
	private Button sendButton;
	private Button deleteButton;
	/**
	 * Task started by startAttachmentTask, kept so that Back can cancel it through cancelTasks.
	 */
	private AsyncTask attachmentTask;

	/**
	 * Profile setting; when true, deleteEmail asks before moving or deleting.
	 */
	private boolean confirmDelete = true;
	/**
	 * Attachment whose re-download dialog was last shown; Back re-enables its download button
	 * through enableDownloadButton.
	 */
	private EmailMessage pendingAttachment;
	/**
	 * Result of the last "<img" search in applyImageBlocking.
	 */
	private boolean hasImages;
	/**
	 * Current APN details, read only on a mobile-data connection so that the WebView can answer
	 * the proxy's auth request.
	 */
	private ApnInfo proxyCredentials;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.message_view);
		hideBarRunnable = new HideProgressRunnable(this);
		loadAnimations();
		// initViews must run before loadEmail, because loadEmail writes to the text views,
		// progress bar and WebView that initViews looks up.
		initViews();
		confirmDelete = ProfileManager.getProfile().deleteConfirm;
		Logger.debug(logTag, "isDeleteConfirm : " + confirmDelete);

		hideBarRunnable = new HideProgressRunnable(this);

		// The intent must carry extras; getExtras() returns null when there are none, and this
		// line would then throw.
		String emailId = getIntent().getExtras().getString("id");
		fromFolder = getIntent().getExtras().getInt(
				"shangmail.intent.extra.EMAIL_FROM_FOLDER");
		// Folder 2 is the one folderName maps to the sent-folder string, so its date is labelled
		// as a sent date.
		if (fromFolder == 2) {
			emailDateLabel.setText(R.string.emailSentDateLabel);
		}

		// Returns at once; the header shows placeholders until the load task's result reaches
		// onItemEvent.
		loadEmail(emailId);
		contentWebView.setOnClickListener(this);

		// notification disappeared
		NotificationHelper.cancelCustomNotification();		
		
		// The banner view is built and added to the no-body button bar only when getAccountKey
		// returns an empty string; a null return would throw on equals.
		String account = AccountManager.getAccountKey("PMOS3001");
        if(account.equals("")){
        MobiSageView v = new MobiSageView(this,"YOUR_MOBISAGE_PUBLISHER_ID");
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
        		ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);		
        v.setLayoutParams(layoutParams);		
        v.setViewSize(AdOfSize.Size_480X64);
        v.setInterval(15000);
        LinearLayout linearLayout = (LinearLayout)findViewById(R.id.message_view_noBodyfloatingBtn);
        linearLayout.addView(v);
        v.startRequest(); 
        }
	}

	/**
	 * Both animations are played on scrollView when moving to the previous or next mail.
	 */
	private void loadAnimations() {
		slideLeftAnim = AnimationUtils.loadAnimation(this,
				R.anim.slide_left);
		slideRightAnim = AnimationUtils.loadAnimation(this,
				R.anim.slide_right);
	}

	/**
	 * Only an unread mail is changed. It is marked read in memory, saved with status 1 through
	 * MailManager, and each of the three list handlers that is registered gets an update message
	 * carrying the mail.
	 */
	private void markEmailRead(MailSummary email) {
		if (email != null && email.isUnread()) {
			email.markRead();
			MailManager.updateMailStatus(email, 1);
			Handler handler = HandlerRegistry.get("MessageList");
			if (handler != null) {
				notifyHandlerWithEmail(handler, email);
			}
			Handler otherHandler = HandlerRegistry.get("OtherMessageList");
			if (otherHandler != null) {
				notifyHandlerWithEmail(otherHandler, email);
			}
			Handler threadHandler = HandlerRegistry.get("ThreadList");
			if (threadHandler != null) {
				notifyHandlerWithEmail(threadHandler, email);
			}
		}
	}

	/**
	 * Listeners are bound only while the draft bar is visible, so this must run after
	 * updateDraftBar shows it.
	 */
	private void bindDraftButtons() {
		if (draftBar.getVisibility() == View.VISIBLE) {
			editButton.setOnClickListener(new MessageDeleteClickListener(this));
			sendButton.setOnClickListener(new MessageEditClickListener(this));
		}
	}

	/**
	 * Maps folder codes 0, 1, 2 and 4 to string resources; every other code, 3 included, returns
	 * null.
	 */
	private String folderName(int folder) {
		String folderString = null;
		if (folder == 0) {
			folderString = getString(R.string.email_inbox);
		} else if (folder == 2) {
			folderString = getString(R.string.email_sent);
		} else if (folder == 1) {
			folderString = getString(R.string.email_outbox);
		} else if (folder == 4) {
			folderString = getString(R.string.email_trash);
		}
		return folderString;
	}

	/**
	 * The message text depends on the mail's own folder: outside folder 4 it adds the
	 * move-to-trash notice, inside folder 4 the delete-all-in-trash notice. noticeId and the mail
	 * go to MoveOrDeleteNoticeAction, which handles the confirm button.
	 */
	private void showDeleteDialog(int noticeId, MailSummary email) {
		DialogParams dialogParams = new DialogParams();
		String message = email.folder != 4
				? getString(R.string.email_delete) + "? "
						+ getResources().getString(R.string.email_move_to_trash_notice)
				: getString(R.string.email_delete) + "? "
						+ getResources().getString(R.string.email_delete_all_in_trash_notice);
		dialogParams.iconId = android.R.drawable.ic_dialog_alert;
		dialogParams.titleId = R.string.mail_delete_confirm;
		dialogParams.message = message;
		dialogParams.buttonIds = new int[] { R.string.confirm, R.string.cancel };
		dialogParams.showTitle = true;
		dialogParams.cancelable = true;
		dialogParams.clickListener = new MoveOrDeleteNoticeAction(this, noticeId, email);
		DialogFactory.createDialog(11200, this, dialogParams).show();
	}

	// Called from the activity's message handler
	void showAlertDialog(int titleId, String message) {
		DialogParams dialogParams = new DialogParams();
		dialogParams.titleId = titleId;
		dialogParams.message = message;
		dialogParams.iconId = R.drawable.ic_alert;
		dialogParams.showTitle = true;
		dialogParams.buttonIds = new int[] { R.string.confirm };
		DialogFactory.createDialog(11200, this, dialogParams).show();
	}

	/**
	 * Folders 1 and 3 swap the inbox action bar for the draft bar and then bind the draft buttons.
	 */
	private void updateDraftBar() {
		if (currentEmail.folder == 1 || currentEmail.folder == 3) {
			inboxBar.setVisibility(View.GONE);
			draftBar.setVisibility(View.VISIBLE);
			bindDraftButtons();
		}
	}

	/**
	 * Attachment data on the mail being left is cleared even when there is no previous mail to
	 * load.
	 */
	public void showPrevEmail() {
		currentEmail.attachments = null;
		currentEmail.hasAttachment = false;
		if (prevEmail != null) {
			scrollView.startAnimation(slideRightAnim);
			loadEmail(prevEmail.id);
		}
	}

	/**
	 * Mirror of showPrevEmail using nextEmail and the left slide.
	 */
	public void showNextEmail() {
		currentEmail.attachments = null;
		currentEmail.hasAttachment = false;
		if (nextEmail != null) {
			scrollView.startAnimation(slideLeftAnim);
			loadEmail(nextEmail.id);
		}
	}

	/**
	 * Neighbours are looked up relative to currentEmail, so this must run after displayEmail has
	 * assigned it; the emailId argument is not read.
	 */
	private void updateNavButtons(String emailId) {
		prevEmail = AttachmentUtils.getPrevious(currentEmail);
		prevArrow.setVisibility((prevEmail == null) ? View.GONE : View.VISIBLE);
		nextEmail = AttachmentUtils.getNext(currentEmail);
		nextArrow.setVisibility((nextEmail == null) ? View.GONE : View.VISIBLE);
	}

	private Spanned formatAddresses(String addrWithName) {
		Spanned formattedAddrWithName;
		String replyTo = "";
		if (addrWithName != null) {
			String[] addrList = addrWithName.split(",|;");
			for (int i = 0; i < addrList.length; i++) {
				String eachAddr = addrList[i];
				String userName = "";
				// matches() needs the whole piece to fit, so only a part containing both "<" and
				// ">" is split into name and address.
				if (eachAddr.matches("(.*)<(.*)>")) {
					userName = eachAddr.replaceAll("(.*)<(.*)>", "$1");
					eachAddr = eachAddr.replaceAll("(.*)<(.*)>", "$2");
				} else
					userName = eachAddr.replaceAll("(.+)@(.+)", "$1");
				userName = userName.trim();

				// Quotes are removed only when they are the first and last characters of the
				// trimmed name, e.g. "\"Bob\"" becomes Bob, but Bob "Jr" stays as it is.
				int l = userName.indexOf("\"");
				int r = userName.lastIndexOf("\"");
				if (l == 0 && r == userName.length() - 1)
					userName = userName.substring(l + 1, r);

				// escape so that address text cannot inject markup
				replyTo += "<a href=\"mailto:" + TextUtils.htmlEncode(eachAddr) + "\">"
						+ TextUtils.htmlEncode(userName) + "</a>";
				// The separator goes between links only, never after the last one.
				if (i < addrList.length - 1)
					replyTo += ";";

			}
		} else {
			replyTo = "";
		}

		formattedAddrWithName = Html.fromHtml(replyTo);
		return formattedAddrWithName;
	}

	/**
	 * Removes the mail through MailManager, then sends an update for it to each of the three list
	 * handlers that is registered.
	 */
	public void updateEmailInLists(MailSummary email) {
		MailManager.deleteMail(email);
		Handler handler = HandlerRegistry.get("MessageList");
		if (handler != null) {
			notifyHandlerWithEmail(handler, email);
		}
		handler = HandlerRegistry.get("ThreadList");
		if (handler != null) {
			notifyHandlerWithEmail(handler, email);
		}
		handler = HandlerRegistry.get("OtherMessageList");
		if (handler != null) {
			notifyHandlerWithEmail(handler, email);
		}
	}

	/**
	 * Runs only when the mail has a non-empty attachment list. Each row is added to attachList
	 * before its state is set, because the mark methods find the row by adapter position through
	 * getChildAt.
	 */
	private void loadAttachments() {
		if (currentEmail.hasAttachment && currentEmail.attachments != null
				&& currentEmail.attachments.size() > 0) {
			attachmentAdapter = new AttachmentAdapter(
					this,
					R.layout.attach_item,
					currentEmail.attachments);
			attachList.removeAllViews();
			for (int i = 0; i < currentEmail.attachments.size(); i++) {
				View view = attachmentAdapter.getView(i, null, null);
				attachList.addView(view);
				EmailMessage attach = currentEmail.attachments.get(i);
				// Attachments still downloading from an earlier view get a disabled button; the
				// rest are treated as finished.
				if (AttachmentUtils.isDownloading(attach)) {
					markAttachmentDownloading(attach);
				} else {
					markAttachmentDownloaded(attach);
				}
			}
		}
	}

	/**
	 * Builds a mailto: URI from the raw from field; when no activity can handle the show-or-create
	 * intent, a toast is shown instead.
	 */
	final void addSenderToContacts() {
		Uri MY_PHONE_NUMBER = Uri.fromParts("mailto", currentEmail.from, null);
		Intent createContactIntent = new Intent(
				ContactsContract.Intents.SHOW_OR_CREATE_CONTACT);
		createContactIntent.setData(MY_PHONE_NUMBER);
		if (!IntentUtils.isIntentAvailable(
				getApplicationContext(), createContactIntent)) {
			Toast.makeText(this, R.string.add_contact_failed,
					Toast.LENGTH_SHORT).show();
		} else {
			startActivity(createContactIntent);
		}
	}

	private void initViews() {
		loadingProgress = (ProgressBar) findViewById(R.id.msg_view_init_loading);
		attachList = (LinearLayout) findViewById(R.id.message_view_attach_list);
		loadImageHint = (TextView) findViewById(R.id.message_view_load_image);
		floatingButtons = (RelativeLayout) findViewById(R.id.message_view_floatingBtn);
		noBodyFloatingButtons = (LinearLayout)findViewById(R.id.message_view_noBodyfloatingBtn);
		markCheckBox = (CheckBox) findViewById(R.id.message_view_mark);
		attachIcon = (ImageView) findViewById(R.id.message_view_attach);
		scrollView = (ScrollView) findViewById(R.id.message_view_scroll);
		folderText = (TextView) findViewById(R.id.message_view_folder);
		fromText = (TextView) findViewById(R.id.message_view_fromaddr);
		ccText = (TextView) findViewById(R.id.message_view_ccaddr);
		toContainer = findViewById(R.id.to_container);
		ccContainer = findViewById(R.id.cc_container);
		toText = (TextView) findViewById(R.id.message_view_toaddr);
		subjectText = (TextView) findViewById(R.id.message_view_subject);
		dateText = (TextView) findViewById(R.id.message_view_date);
		emailDateLabel = (TextView) findViewById(R.id.message_view_email_date_label);
		contentWebView = (WebView) findViewById(R.id.message_view_content);
		replyButton = (Button) findViewById(R.id.message_view_reply);
		replyAllButton = (Button) findViewById(R.id.message_view_reply_all);
		forwardButton = (Button) findViewById(R.id.message_view_forward);
		deleteButton = (Button) findViewById(R.id.message_view_delete);
		editButton = (Button) findViewById(R.id.message_view_edit);
		sendButton = (Button) findViewById(R.id.message_view_send);

		recipientToggle1 = (TextView) findViewById(R.id.hide_show_recipient1);
		recipientToggle2 = (TextView) findViewById(R.id.hide_show_recipient2);
		recipientToggle3 = (TextView) findViewById(R.id.hide_show_recipient3);
		recipientToggle4 = (TextView) findViewById(R.id.hide_show_recipient4);

		headContainer = (LinearLayout) findViewById(R.id.message_view_head_container);
		subjectContainer = findViewById(R.id.message_view_subject_container);

		prevArrow = (ImageView) findViewById(R.id.message_view_left);
		// ImageView.setAlpha takes 0 to 255, so 50 leaves the arrows mostly transparent.
		prevArrow.setAlpha(50);
		nextArrow = (ImageView) findViewById(R.id.message_view_right);
		nextArrow.setAlpha(50);

		// Drafts
		draftBar = findViewById(R.id.message_view_draft_bar);
		inboxBar = findViewById(R.id.message_view_inbox_bar);
		loadContentButton = (Button) findViewById(R.id.message_view_load_content);

		autoLoadImages = ProfileManager.getProfile().autoLoadImages;

		// The handler field is set by its initializer, which runs before onCreate, so it is
		// non-null here; other components find this activity through the "MessageView" key until
		// onDestroy removes it.
		HandlerRegistry.register("MessageView", handler);
		contentWebView.setWebViewClient(new DetailWebViewClient(this));
		recipientToggle1.setOnClickListener(new ForwardClickListener(this));
		recipientToggle2.setOnClickListener(new ReplyClickListener(this));
		recipientToggle3.setOnClickListener(new ReplyAllClickListener(this));
		recipientToggle4.setOnClickListener(new PrintClickListener(this));
		headContainer.setOnClickListener(new MessageViewClickListener(this));
		// proxy
		if (AppUtil.isNetworkConnected() && !AppUtil.isWifiConnected()) {
			proxyCredentials = AppUtil.getCurrentApn();
			if (proxyCredentials != null && proxyCredentials.proxy != null
					&& proxyCredentials.proxy.trim().length() > 0) {
				this.contentWebView.setHttpAuthUsernamePassword(
						proxyCredentials.proxy, null, proxyCredentials.userName,
						proxyCredentials.password);
			}
		}
		// File access and JavaScript stay off for mail bodies, zoom is on, and cached content is
		// preferred over the network.
		webSettings = contentWebView.getSettings();
		webSettings.setAllowFileAccess(false);
		webSettings.setJavaScriptEnabled(false);
		webSettings.setSupportZoom(true);
		webSettings.setBuiltInZoomControls(true);
		webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		webSettings.setMinimumFontSize(14);
		bindClickListeners();
	}

	/**
	 * Each listener gets this activity and calls back into it.
	 */
	private void bindClickListeners() {
		replyButton.setOnClickListener(new MessageDisplayClickListener(this));
		replyAllButton.setOnClickListener(new MessageActionClickListener(this));
		forwardButton.setOnClickListener(new MessageCopyClickListener(this));
		fromText.setOnClickListener(new MessageRefreshClickListener(this));
		deleteButton.setOnClickListener(new MessageBoxClickListener(this));
		prevArrow.setOnClickListener(new MessageSendClickListener(this));
		nextArrow.setOnClickListener(new MessageSaveClickListener(this));

		loadContentButton.setOnClickListener(new MessageHideClickListener(this));
		markCheckBox
				.setOnCheckedChangeListener(new MessageCheckChangeListener(this));
		noBodyFloatingButtons.setOnTouchListener(new MessageTouchListener(this));
		loadImageHint.setOnClickListener(new ImageLoadClickListener(this));
	}

	/**
	 * Stops the WebView load and cancels both background tasks that are set.
	 */
	final void cancelTasks() {
		contentWebView.stopLoading();
		if (attachmentTask != null) {
			attachmentTask.cancel(true);
		}
		if (pendingTask != null) {
			pendingTask.cancel(true);
		}
	}

	/**
	 * Chooses on the folder of currentEmail: outside folder 4 it asks with the move-to-trash
	 * notice or moves straight to trash; in folder 4 it asks with the delete notice or deletes for
	 * good. The choice depends only on confirmDelete and that folder.
	 */
	public void deleteEmail(MailSummary email) {
		if (currentEmail.folder != 4) {
			if (confirmDelete) {
				showDeleteDialog(R.string.email_move_to_trash_notice, email);
			} else {
				moveToTrash(email);
			}
		} else {
			if (confirmDelete) {
				showDeleteDialog(R.string.email_delete_notice, email);
			} else {
				permanentlyDelete(email);
			}
		}
	}

	/**
	 * Opens the compose activity by action string with the "forward" flag, tells the thread list
	 * to finish, and closes this view.
	 */
	public void forwardEmail(MailSummary email) {
		Intent intent = new Intent(
				"act_message_forward");
		intent.putExtra(
				"forward", true);
		intent.putExtra(
				"Email", email);
		startActivity(intent);
		HandlerRegistry.sendAction("ThreadList",
				"com.qualazo.sm.pro.action.FINISH_THREAD");
		finish();
	}

	/**
	 * Same action string as replyEmail; only the boolean extra key ("forwardall" here, "reply"
	 * there) tells the two apart.
	 */
	public void replyAllEmail(MailSummary email) {
		Intent intent = new Intent(
				"act_message_allreply");
		intent.putExtra(
				"forwardall", true);
		intent.putExtra(
				"Email", email);
		startActivity(intent);
		HandlerRegistry.sendAction("ThreadList",
				"com.qualazo.sm.pro.action.FINISH_THREAD");
		finish();
	}

	public void replyEmail(MailSummary email) {
		Intent intent = new Intent(
				"act_message_allreply");
		intent.putExtra("reply", true);
		intent.putExtra(
				"Email", email);
		startActivity(intent);
		HandlerRegistry.sendAction("ThreadList",
				"com.qualazo.sm.pro.action.FINISH_THREAD");
		finish();
	}

	/**
	 * Does nothing until a mail is loaded; the task is kept in attachmentTask so Back can cancel
	 * it.
	 */
	final void startAttachmentTask() {
		if (currentEmail != null) {
			attachmentTask = new LoadContentTask(this).execute(new Void[0]);
		}
	}

	/**
	 * Opens the editor on currentEmail and leaves this view open.
	 */
	final void editEmail() {
		Intent intent = new Intent(
				"act_message_edit");
		intent.putExtra(
				"edit", true);
		intent.putExtra(
				"Email", currentEmail);
		startActivity(intent);
	}

	/**
	 * Same editor intent as editEmail, but this view finishes afterwards.
	 */
	protected void editDraft() {
		Intent intent = new Intent("act_message_edit");
		intent.putExtra("edit", true);
		intent.putExtra("Email", currentEmail);
		startActivity(intent);
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		inboxBar.setVisibility(View.GONE);
		// After this, lookups of "MessageView" in HandlerRegistry return no handler for this
		// activity.
		HandlerRegistry.unregister("MessageView");
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			cancelTasks();
			enableDownloadButton(pendingAttachment);
			if (returnToList) {
				String type;
				switch (fromFolder) {
				case 0:
					type = "act_list_inbox";
					break;
				case 1:
					type = "act_list_outbox";
					break;
				case 2:
					type = "act_list_sent";
					break;
				case 3:
					type = "act_list_draft";
					break;
				case 4:
					type = "act_list_trash";
					break;
				case 5:
					type = "act_list_mark";
					break;
				case 6:
					type = "act_list_unread";
					break;
				case 7:
					type = "act_list_shanginfo";
					break;
				case 9:
					type = "act_list_thread";
					break;
				default:
					type = "act_list_inbox";
					break;
				}
				Intent intent = new Intent(type);
				intent.putExtra("come_from_view", true);
				startActivity(intent);
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		Logger.debug(logTag, "onNewIntent");
		String newId = intent.getExtras().getString("id");
		if (MailManager.isMailExists(newId)) {
			setIntent(intent);
			loadEmail(newId);
		}
		returnToList = true;
	}

	/**
	 * The mail is flagged deleted and dropped from the thread adapter before the task runs; the
	 * activity is passed to the task both as context and as callback.
	 */
	final void permanentlyDelete(MailSummary email) {
		DeleteMessagesTask deleteTask = new DeleteMessagesTask(this, this,
				false);
		List<MailSummary> deletedList = new ArrayList<MailSummary>();
		deletedList.add(email);
		email.deleted = true;
		if (messageAdapter != null) {
			messageAdapter.removeEmail(email);
		}
		deleteTask.execute(new List[] { deletedList });
	}

	/**
	 * Registered in initViews and used for the hide-bar timer and attachment notifications.
	 */
	public Handler handler = new MessageViewHandler(this);
	private ThreadAdapter messageAdapter;

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Every touch, before normal dispatch, shows the floating buttons and restarts their hide
	 * timer.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		scheduleHideBar();
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * Shows the To block, and the Cc block only when cc is non-blank; when To is already visible
	 * both are hidden.
	 */
	void toggleRecipients() {
		if (toContainer.getVisibility() != View.VISIBLE) {
			toContainer.setVisibility(View.VISIBLE);
			ccContainer
					.setVisibility((currentEmail.cc == null || currentEmail.cc
							.trim().length() <= 0) ? View.GONE : View.VISIBLE);
		} else {
			toContainer.setVisibility(View.GONE);
			ccContainer.setVisibility(View.GONE);
		}
	}

	/**
	 * The task receives a map from a one-item list to the mail's current folder, so it knows where
	 * the mail is moved from.
	 */
	final void moveToTrash(MailSummary email) {
		MoveToTrashTask moveTask = new MoveToTrashTask(this, this, false);
		List<MailSummary> emailList = new ArrayList<MailSummary>();
		email.selected = true;
		emailList.add(email);
		Map<List<MailSummary>, Integer> params = new HashMap<List<MailSummary>, Integer>();
		params.put(emailList, email.folder);
		if (messageAdapter != null) {
			messageAdapter.removeEmail(email);
		}
		moveTask.execute(new Map[] { params });
	}

	/**
	 * Removing pending callbacks first keeps one hide scheduled: touches at 0 ms and 2000 ms hide
	 * the buttons at 5000 ms, not 3000 ms.
	 */
	public void scheduleHideBar() {
		floatingButtons.setVisibility(View.VISIBLE);
		handler.removeCallbacks(hideBarRunnable);
		handler.postDelayed(hideBarRunnable, 3000);
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public synchronized void onItemEvent(int eventType, Object data) {
		switch (eventType) {
		// Codes 1400 and 3000 are handled alike: both list handlers are told, then the view moves
		// to the next mail or closes.
		case 1400:
		case 3000: {
			Handler msgListHandler = HandlerRegistry.get("MessageList");
			if (msgListHandler != null) {
				notifyHandlerFromIntent(msgListHandler, getIntent());
			}
			msgListHandler = HandlerRegistry.get("OtherMessageList");
			if (msgListHandler != null) {
				notifyHandlerFromIntent(msgListHandler, getIntent());
			}
			// nextEmail was worked out when the removed mail was shown, so it still points at its
			// successor.
			if (nextEmail != null) {
				showNextEmail();
			} else {
				finish();
			}
			if (messageAdapter != null) {
				messageAdapter.notifyDataSetChanged();
			}
			break;
		}
		// A non-MailSummary result counts as a failed load: a toast is shown and the view closes.
		case 3800:
			Logger.debug(logTag, "load EmailContentTask is finished ");
			if (data != null && data instanceof MailSummary) {
				Logger.debug(logTag, "begin execute loadEmailTaskEnd method");
				displayEmail((MailSummary) data);
			} else {
				Toast.makeText(this, R.string.load_email_fail,
						Toast.LENGTH_SHORT).show();
				finish();
			}
			break;
		// Shows a notification with the file name, then posts a download-finished message to this
		// activity's handler and, when one is registered, to the "Preview" handler.
		case 1800: {
			if (data != null && data instanceof EmailMessage) {
				EmailMessage attachment = (EmailMessage) data;
				NotificationHelper.showAttachmentNotification(attachment.fileName);
				runAttachmentOperation(attachment, 7, handler);
				Handler previewHandler = HandlerRegistry.get("Preview");
				if (previewHandler != null) {
					runAttachmentOperation(attachment, 7, previewHandler);
				}
			}
			break;
		}
		// Opens the preview activity, brought to the front if it already exists, with the
		// attachment and whether it is still downloading; other data posts the "no preview" string
		// id to the handler.
		case 1900: {
			if (data != null && data instanceof EmailMessage) {
				EmailMessage attachment = (EmailMessage) data;
				boolean downloading = AttachmentUtils.isDownloading(attachment);
				Intent intent = new Intent("act_preview");
				intent.putExtra("shangmail.intent.extra.ATTACH_DOWNLOADING", downloading);
				intent.putExtra("Attachment", attachment);
				intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				startActivity(intent);
			} else {
				handler.sendEmptyMessage(R.string.email_preview_no);
			}
			break;
		}
		}
	}

	/**
	 * Wraps the given handler so that the sender's notification reaches it; eventType 6 sends
	 * download-start and 7 sends download-finish, and any other value sends nothing.
	 */
	private void runAttachmentOperation(EmailMessage attachment,
			final int eventType, Handler handler) {
		MessageSenderHandlerProvider senderHandler = new MessageSenderHandlerProvider(
				this, handler);
		MessageSender sender = new AttachMessage(
				-1412567291, senderHandler);
		switch (eventType) {
		case 6:
			sender.notifyAttachDownStart(new EmailMessage[] { attachment });
			break;
		case 7:
			sender.notifyAttachDownFinish(new EmailMessage[] { attachment });
			break;
		}
	}

	/**
	 * Builds a message task from the intent and the wrapped handler and reports currentEmail to it
	 * as deleted.
	 */
	private void notifyHandlerFromIntent(Handler handler, Intent intent) {
		MessageReceiverHandlerProvider handlerProvider = new MessageReceiverHandlerProvider(
				this, handler);
		com.qualazo.sm.pro.message.EmailMessage task = new com.qualazo.sm.pro.message.EmailMessage(intent,
				R.string.updateing, handlerProvider);
		task.onDelete(currentEmail);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case 1:
			ProgressDialog progressDialog = new ProgressDialog(this);
			progressDialog.setMessage(getString(R.string.email_sending));
			progressDialog.setCancelable(false);
			dialog = progressDialog;
			break;
		case -1:
			dialog = new AlertDialog.Builder(this).setTitle(R.string.error)
					.setMessage(R.string.email_send_fail_please_retry)
					.setPositiveButton(R.string.confirm, null).create();
			break;
		}
		return dialog;
	}

	/**
	 * Attachment bytes are read on the calling thread before the send thread starts, with progress
	 * dialog 1 shown first.
	 */
	protected void startLoadingAttachments() {
		showDialog(1);
		loadAttachmentBytes();
		new Thread(new SendMailRunnable(this)).start();
	}

	/**
	 * Local attachments, with an empty summary, are read into memory for sending; attachments
	 * kept on the server get an empty array. A null summary throws here.
	 */
	private void loadAttachmentBytes() {
		if (currentEmail.attachments != null && currentEmail.attachments.size() > 0) {
			for (EmailMessage email : currentEmail.attachments) {
				if (email.summary.trim().length() == 0) {
					email.data = readFileBytes(email.localPath, email.size);
				} else {
					email.data = new byte[0];
				}
			}
		}
	}

	/**
	 * Buffer length comes from the recorded size cast to int, filled by one read call; if the file
	 * cannot be opened, null is returned.
	 */
	private byte[] readFileBytes(String path, long size) {
		FileInputStream is = null;
		byte[] outdata = null;
		try {
			is = new FileInputStream(path);
			int len = (int) size;
			outdata = new byte[len];
			is.read(outdata);
		} catch (Exception e) {
		} finally {
			try {
				is.close();
			} catch (Exception e) {
			}
		}
		return outdata;
	}

	/**
	 * Sends a one-item update for the mail through a sync provider wrapped around the given
	 * handler.
	 */
	private void notifyHandlerWithEmail(Handler handler, MailSummary email) {
		if (handler != null) {
			MessageSyncHandlerProvider handlerProvider = new MessageSyncHandlerProvider(
					this, handler);
			com.qualazo.sm.pro.message.EmailMessage task = new com.qualazo.sm.pro.message.EmailMessage(R.string.updateing,
					handlerProvider);
			task.notifyUpdate(new MailSummary[] { email });
		}
	}

	// Called from the activity's message handler
	void handleAttachmentMessage(Message message) {
		Bundle data = message.getData();
		AttachParcel attachParcel = data
				.getParcelable("shangmail.intent.extra.ATTACH_INSTANCE");
		String action = data
				.getString("com.qualazo.sm.pro.action.MAIL_EXPIRE");
		EmailMessage attachment = (EmailMessage) attachParcel.getValue();
		if (action != null) {
			if (action
					.equals("com.qualazo.sm.pro.action.ATTACH_DOWN_START")) {
				AttachmentUtils.addDownloading(attachment);
				markAttachmentDownloading(attachment);
			} else if (action
					.equals("com.qualazo.sm.pro.action.ATTACH_DOWN_FINISH")) {
				AttachmentUtils.removeDownloading(attachment);
				markAttachmentDownloaded(attachment);
			} else if (action
					.equals("com.qualazo.sm.pro.action.ERROR")) {
				markAttachmentError(attachment);
			}
		}

	}

	/**
	 * Removes the attachment from the downloading set and resets its row to an enabled Download
	 * button; an attachment that is not in the adapter leaves the rows untouched.
	 */
	private void markAttachmentError(EmailMessage attachment) {
		int attachPosition = -1;
		if (attachmentAdapter != null && attachment != null) {
			attachPosition = attachmentAdapter.getPosition(attachment);
			AttachmentUtils.removeDownloading(attachment);
		}
		if (attachPosition != -1) {
			View attachChild = attachList.getChildAt(attachPosition);
			if (attachChild != null) {
				Button button = (Button) attachChild
						.findViewById(R.id.btn_attach_download);
				button.setText(R.string.btnDownload);
				button.setEnabled(true);
			}
		}
	}

	/**
	 * When the adapter holds a different object at that position, its localPath is copied from the
	 * reported one so that later opens use the new location.
	 */
	private void markAttachmentDownloaded(EmailMessage attachment) {
		int attachPosition = -1;
		if (attachmentAdapter != null && attachment != null) {
			attachPosition = attachmentAdapter.getPosition(attachment);
			if (attachPosition != -1) {
				EmailMessage attachInList = (EmailMessage) attachmentAdapter
						.getItem(attachPosition);
				if (attachInList != attachment) {
					attachInList.localPath = attachment.localPath;
				}
			}
		}
		if (attachPosition != -1) {
			View attachChild = attachList.getChildAt(attachPosition);
			if (attachChild != null) {
				Button button = (Button) attachChild
						.findViewById(R.id.btn_attach_download);
				// The label turns to Open only when localPath/fileName is an existing file; the
				// button is enabled either way.
				File attachFile = new File(attachment.localPath, attachment.fileName);
				if (attachFile.exists() && attachFile.isFile()) {
					button.setText(R.string.btnOpen);
				}
				button.setEnabled(true);
			}
		}
	}

	/**
	 * Disables the download button of the attachment's row, if the adapter has it and the row
	 * exists.
	 */
	private void markAttachmentDownloading(EmailMessage attachment) {
		int attachPosition = -1;
		if (attachmentAdapter != null && attachment != null) {
			attachPosition = attachmentAdapter.getPosition(attachment);
		}
		if (attachPosition != -1) {
			View attachChild = attachList.getChildAt(attachPosition);
			if (attachChild != null) {
				Button button = (Button) attachChild
						.findViewById(R.id.btn_attach_download);
				button.setEnabled(false);
			}
		}
	}

	/**
	 * The progress bar is hidden even for a null result. currentEmail is assigned before
	 * displayBody because displayBody reads currentEmail.html, and before updateNavButtons and
	 * markEmailRead, which use it too.
	 */
	private void displayEmail(MailSummary email) {
		loadingProgress.setVisibility(View.GONE);
		if (email != null) {
			currentEmail = email;
			displayBody(email.bodyText);
			scrollView.computeScroll();
			setColoredPrefix(subjectText, email.subject,
					folderName(email.folder));
			folderText.setText(folderName(email.folder));
			fromText.setText(formatAddresses(email.from));
			ccText.setText(formatAddresses(email.cc));
			toText.setText(formatAddresses(email.to));
			ccText.setMovementMethod(LinkMovementMethod.getInstance());
			toText.setMovementMethod(LinkMovementMethod.getInstance());
			dateText.setText(DateFormatter
					.format(email.time));
			markCheckBox.setChecked(email.mark);
			attachIcon.setVisibility(email.hasAttachment ? View.VISIBLE : View.INVISIBLE);
			markCheckBox.setVisibility(email.folder == 0 ? View.VISIBLE
					: View.INVISIBLE);
			// Sent mail hides Reply and relabels Reply All as send-again.
			if (email.folder == 2) {
				replyButton.setVisibility(View.GONE);
				replyAllButton.setText(R.string.sent_again);
			}

			if (email.hasAttachment) {
				attachList.setVisibility(View.VISIBLE);
				loadAttachments();
			} else {
				attachList.setVisibility(View.GONE);
			}
			// A mail without content shows the load-content button; it is never hidden again here.
			if (!email.hasContent) {
				loadContentButton.setVisibility(View.VISIBLE);
			}
			scrollView.clearAnimation();
			updateNavButtons(email.id);
			loadingProgress.setVisibility(View.GONE);
			updateDraftBar();
			markEmailRead(currentEmail);
			Logger.debug(logTag, "load email success");
		}
	}

	public void displayBody(String body) {
		String content = "";
		if (body == null) {
			content = "";
		} else {
			content = body;
		}
		if (canRender) {
			applyImageBlocking(content);
			if (currentEmail.html) {
				content = content.replaceAll("\n", "<br/>");
				contentWebView.loadDataWithBaseURL("email://", content,
						"text/html", "utf-8", null);
			} else {
				contentWebView.loadDataWithBaseURL("email://", content,
						"text/plain ", "utf-8", null);
			}
		}
	}

	/**
	 * With auto-load on, images are unblocked and the id is recorded as allowed; otherwise images
	 * are blocked, with the load hint shown, only when the body has images and the id has not been
	 * allowed.
	 */
	private void applyImageBlocking(String content) {
		if (autoLoadImages) {
			webSettings.setBlockNetworkImage(false);
			loadImageHint.setVisibility(View.GONE);
			AttachmentUtils.allowImages(currentEmail.id);
		} else {
			// The test is a substring search for "<img" in any case. Any body containing that
			// text counts as having images, even inside a plain-text mail.
			hasImages = content.toLowerCase().contains("<img");
			if (!hasImages || AttachmentUtils.isImagesAllowed(currentEmail.id)) {
				loadImageHint.setVisibility(View.GONE);
				webSettings.setBlockNetworkImage(false);
			} else {
				loadImageHint.setVisibility(View.VISIBLE);
				webSettings.setBlockNetworkImage(true);
			}
		}
	}

	/**
	 * Resets every header field to a loading placeholder, stops and clears the WebView, loads an
	 * empty body and scrolls to the top, so no part of the previous mail stays visible while the
	 * task runs.
	 */
	private void loadEmail(String emailId) {
		Logger.debug(logTag,"email Id is : " + emailId);
		folderText.setText(R.string.loading);
		fromText.setText(R.string.loading);
		ccText.setText(R.string.loading);
		toText.setText(R.string.loading);
		subjectText.setText(R.string.loading);
		dateText.setText(R.string.loading);
		contentWebView.stopLoading();
		contentWebView.clearView();
		contentWebView.removeAllViews();
		loadingProgress.setVisibility(View.VISIBLE);
		contentWebView.loadDataWithBaseURL("email://", "", "text/plain ",
				"utf-8", null);
		scrollView.scrollTo(-1, -1);
		scrollView.computeScroll();
		contentLoadTask = new LoadLocalMailTask(this);
		contentLoadTask
				.execute(emailId);
	}

	private Intent buildOpenIntent(String currExt) {

		String extType = MimeIconProvider.getMimeType(currExt);

		String appImagePrefix = "file://"
				+ ProfileManager.getProfile().attachmentDir + "/" + currExt;

		Intent intent = new Intent(Intent.ACTION_VIEW);

		Log.i(logTag, "prefix = " + appImagePrefix + "  extName = "
				+ extType);
		intent.setDataAndType(Uri.parse(appImagePrefix), extType);

		return intent;
	}

	/**
	 * Needs a network connection and mounted external storage. When the file already exists in the
	 * attachment folder, a dialog offers to download it again through MessageOperationTask and the
	 * attachment is kept in pendingAttachment; otherwise the download starts at once.
	 */
	public void requestAttachmentDownload(EmailMessage attachment, int choice) {
		if (!AppUtil.isNetworkConnected()) {
			Toast.makeText(this, R.string.net_error_info_unavailable,
					Toast.LENGTH_SHORT).show();
			return;
		}
		if (AppUtil.isExternalStorageMounted()) {
			String attachRootPath = ProfileManager.getProfile().attachmentDir;
			File attachFile = new File(attachRootPath, attachment.fileName);
			if (attachFile.exists()) {
				pendingAttachment = attachment;
				DialogParams dialogParams = new DialogParams();
				dialogParams.iconId = android.R.drawable.ic_dialog_alert;
				dialogParams.titleId = R.string.btnDownload;
				dialogParams.message = R.string.attach_already_saved;
				dialogParams.buttonIds = new int[] {
						R.string.attach_download_again,
						R.string.cancel };
				dialogParams.showTitle = true;
				dialogParams.cancelable = true;
				dialogParams.hideOnClick = true;
				dialogParams.clickListener = new MessageOperationTask(this, attachment);
				DialogFactory.createDialog(11200, this, dialogParams).show();
			} else {
				startAttachmentDownload(attachment);
			}
		} else {
			Toast.makeText(this, R.string.sdcard_not_available,
					Toast.LENGTH_SHORT).show();
		}
	}

	// Called from the activity's message handler
	void startAttachmentDownload(EmailMessage attachment) {
		if (attachment.summary != null) {
			runAttachmentOperation(attachment,
					6, handler);
			Handler messageViewHandler = HandlerRegistry.get("MessageView");
			if (messageViewHandler != null) {
				runAttachmentOperation(attachment,
						6, messageViewHandler);
			}
			new DownloadAttachTask(this, this)
					.execute(new EmailMessage[] { attachment });
		}
	}

	/**
	 * Only file names that EmailSender accepts as having an extension go to the preview task;
	 * convertView is not read.
	 */
	public void previewAttachment(EmailMessage attachment, View convertView) {
		if (EmailSender.hasExtension(attachment.fileName)) {
			new PreviewTask(this, this).execute(new EmailMessage[] { attachment });
		} else {
			Toast.makeText(this, R.string.email_preview_no, Toast.LENGTH_SHORT)
					.show();
		}
	}

	/**
	 * Starts in a new task; when no activity can handle the intent, a toast is shown instead.
	 */
	public void openAttachment(String attachId) {
		Intent intent = buildOpenIntent(attachId);
		if (!IntentUtils.isIntentAvailable(getApplicationContext(), intent)) {
			Toast.makeText(this, R.string.application_not_avalilable,
					Toast.LENGTH_SHORT).show();
		} else {
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		}
	}

	/**
	 * Example: prefix "Inbox" and subject "Hi" give "[Inbox] Hi", with the first 8 characters,
	 * "[Inbox] ", in light grey.
	 */
	private void setColoredPrefix(TextView textView, String content,
			String prefix) {
		String fullEmailPrefix = "[" + prefix + "] ";
		SpannableStringBuilder builder = new SpannableStringBuilder(
				fullEmailPrefix + content);
		builder.setSpan(new ForegroundColorSpan(0xFFC4C4C4), 0,
				fullEmailPrefix.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		textView.setText(builder);
	}
	
	/**
	 * Does nothing for a null attachment or one missing from the adapter, as happens on Back when
	 * no re-download dialog was shown.
	 */
	protected void enableDownloadButton(EmailMessage attachment) {
		int attachPosition = -1;
		if (attachmentAdapter != null && attachment != null) {
			attachPosition = attachmentAdapter.getPosition(attachment);
		}
		if (attachPosition != -1) {
			View attachChild = attachList.getChildAt(attachPosition);
			if (attachChild != null) {
				Button button = (Button) attachChild
						.findViewById(R.id.btn_attach_download);
				button.setEnabled(true);
			}
		}
	}

}
