/*
 * Shows one email attachment in a WebView and lets the user download it or open it with another
 * app. The attachment comes in as an intent extra. onCreate binds the views, loads the best
 * available address and then labels the button from the local path. Downloads run in
 * DownloadAttachTask, which reports back through onItemEvent. Start and finish notices go to the
 * handlers registered as MessageView and MessageList, and handleAttachMessage turns such notices
 * back into button states.
 */
package com.qualazo.sm.pro.android.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.Toast;

import com.qualazo.sm.pro.R;
import com.qualazo.sm.pro.database2.AppUtil;
import com.qualazo.sm.pro.mail.task.NotificationHelper;
import com.qualazo.sm.pro.mail.task.ProfileManager;
import com.qualazo.sm.pro.message.AttachMessage;
import com.qualazo.sm.pro.message.AttachParcel;
import com.qualazo.sm.pro.message.MessageSender;
import com.qualazo.sm.pro.model.DialogParams;
import com.qualazo.sm.pro.model.EmailMessage;
import com.qualazo.sm.pro.task.DownloadAttachTask;
import com.qualazo.sm.pro.util.DialogFactory;
import com.qualazo.sm.pro.util.HandlerRegistry;
import com.qualazo.sm.pro.util.IntentUtils;
import com.qualazo.sm.pro.util.MimeIconProvider;

import java.io.File;
import java.util.Locale;

public class Preview extends Activity implements ItemCallback {

	private final String TAG = getClass().getSimpleName();
	boolean isDownloading = false;

	private WebView webView;

	private Button downloadButton;
	private Button cancelButton;

	private EmailMessage attachment;
	Handler statusHandler = new PreviewHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.preview);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.message_list_title_bar);
		initViews();
		loadAttachmentFromIntent();
		bindListeners();
	}

	private Intent buildOpenIntent(String filename) {
		String com = MimeIconProvider.getMimeType(filename);
		String pre = "file://"
				+ ProfileManager.getProfile().attachmentDir
				+ "/";
		String str = pre + filename;
		Intent open = new Intent(Intent.ACTION_VIEW);
		Log.i(TAG, "prefix = " + str + "  extName = " + com);
		Uri uri = Uri.parse(str);
		open.setDataAndType(uri, com);
		return open;
	}

	private void disableDownloadButton() {
		downloadButton.setEnabled(false);
	}

	// Notifies the given handler about the download state of the attachment
	private void sendAttachCommand(int command, Handler sched) {
		PreviewHandlerProvider callback = new PreviewHandlerProvider(this, sched);
		MessageSender messageSender = new AttachMessage(
				-1412567291, callback);
		// Command 6 sends the download-start notice and 7 sends the finish notice. Any other value
		// sends nothing.
		switch (command) {
		case 6:
			messageSender.notifyAttachDownStart(new EmailMessage[] { attachment });
			break;
		case 7:
			messageSender.notifyAttachDownFinish(new EmailMessage[] { attachment });
			break;
		default:
			break;
		}
	}

	void handleAttachMessage(Message msg) {
		// Start disables the button, finish re-labels it from the file on disk, and error restores
		// the Download label. An action matching none of the three is ignored.
		AttachParcel attachParcel = null;
		Bundle bundle = msg.getData();
		attachParcel = (AttachParcel) bundle.getParcelable("shangmail.intent.extra.ATTACH_INSTANCE");
		String action = bundle.getString("com.qualazo.sm.pro.action.MAIL_EXPIRE");
		EmailMessage attachment = (EmailMessage) attachParcel.getValue();
		if (action.equals("com.qualazo.sm.pro.action.ATTACH_DOWN_START")) {
			disableDownloadButton();
		} else if (action.equals("com.qualazo.sm.pro.action.ATTACH_DOWN_FINISH")) {
			showDownloadedState(attachment);
		} else if (action.equals("com.qualazo.sm.pro.action.ERROR")) {
			showDownloadFailed(attachment);
		}
	}

	private void showDownloadedState(EmailMessage attachment) {
		// The label changes to Open only when the file exists and is a regular file, but the
		// button is re-enabled in every case.
		File handle = new File(attachment.localPath, attachment.fileName);
		if (handle.exists() && handle.isFile()) {
			downloadButton.setText(R.string.btnOpen);
		}
		downloadButton.setEnabled(true);
	}

	private void loadAttachmentFromIntent() {
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			attachment = (EmailMessage) bundle
					.get("Attachment");
			// The sources are tried in order: a non-blank remote uri, then a non-empty local path,
			// then a bundled "unsupported" page. That page is the zh copy when the device language
			// is Chinese and the default copy otherwise.
			String url = attachment.uri;

			if (url != null && url.trim().length() != 0) {
				webView.loadUrl(url);
			} else if (attachment.localPath != null
					&& attachment.localPath.length() > 0) {
				webView.loadUrl("file://" + attachment.localPath);
			} else {
				Locale locale = getResources().getConfiguration().locale;
				String language = locale.getLanguage();
				if (language.toLowerCase().equals(
						Locale.CHINESE.getLanguage().toLowerCase())) {
					webView.loadUrl("file:///android_asset/zh/unsupport.html");
				} else {
					webView.loadUrl("file:///android_asset/unsupport.html");
				}
			}
		}
	}

	private void showDownloadFailed(EmailMessage attachment) {
		downloadButton.setText(R.string.btnDownload);
		downloadButton.setEnabled(true);
	}

	private void initViews() {
		// Registers this screen's handler so other components can reach it by the "Preview" key.
		HandlerRegistry.register("Preview", statusHandler);

		webView = (WebView) findViewById(R.id.preview_view);
		webView.setWebViewClient(new PreviewWebViewClient(this));
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(false);
		webSettings.setSupportZoom(true);
		webSettings.setBuiltInZoomControls(true);

		messageHandler = HandlerRegistry.get("MessageView");

		downloadButton = (Button) findViewById(R.id.preview_button_down);
		cancelButton = (Button) findViewById(R.id.preview_button_cancel);
		if (getIntent().getBooleanExtra(
				"shangmail.intent.extra.ATTACH_DOWNLOADING", false)) {
			// If the caller says a download is already running, the button starts disabled so a
			// second download can't be started.
			downloadButton.setEnabled(false);
		}
	}

	final boolean hasLocalFile() {
		// A null or all-blank path counts as no local file.
		String local = attachment.localPath;
		return (local != null && local.trim().length() != 0);
	}

	final void onDownloadClick() {
		// Checks run in order: network, then external storage. If the file already exists in the
		// attachment directory, the user is asked through a dialog. Otherwise the download starts
		// at once.
		if (AppUtil.isNetworkConnected() == false) {
			Toast.makeText(this,
					getString(R.string.net_error_info_unavailable),
					Toast.LENGTH_SHORT).show();
		} else if (AppUtil.isExternalStorageMounted()) {
			String path = ProfileManager.getProfile().attachmentDir;
			File storage = new File(path, attachment.fileName);
			if (storage.exists()) {
				DialogParams params = new DialogParams();
				params.icon = android.R.drawable.ic_dialog_alert;
				params.title = R.string.btnDownload;
				params.message = R.string.attach_already_saved;
				params.buttons = new int[] { R.string.attach_download_again,
						R.string.cancel };
				params.showTitle = true;
				params.showIcon = true;
				params.showMessage = true;
				params.listener = new PreviewTask(this);

				DialogFactory.createDialog(11200, this, params).show();
			}  else {
				startDownload();
			}
		} else {
			Toast.makeText(this, getString(R.string.sdcard_not_available),
					Toast.LENGTH_SHORT).show();
		}
	}

	final void startDownload() {
		// Storage is checked again here so the condition holds no matter where this is called
		// from. The button is disabled while the task runs, and the start notice goes to the
		// message view and, when registered, the message list.
		if (AppUtil.isExternalStorageMounted()) {
			new DownloadAttachTask(this, this).execute(attachment);
			downloadButton.setEnabled(false);
			sendAttachCommand(6, messageHandler);
			Handler listHandler = HandlerRegistry.get("MessageList");
			if (listHandler != null) {
				sendAttachCommand(6, listHandler);
			}
		} else {
			Toast.makeText(this, getString(R.string.sdcard_not_available),
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Taken from the registry under "MessageView" in initViews. It receives the start and finish
	 * notices.
	 */
	private Handler messageHandler;

	private void bindListeners() {
		// Only the path is checked here, not whether the file is actually on disk.
		if (hasLocalFile()) {
			downloadButton.setText(R.string.btnOpen);
		}
		downloadButton.setOnClickListener(new PreviewSdcardClickListener(this));
		cancelButton.setOnClickListener(new PreviewCloseClickListener(this));
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		// Only the email_preview id yields a dialog (a cancelable progress dialog). Every other id
		// returns null.
		switch (id) {
		case R.string.email_preview:
			ProgressDialog progressDialog = new ProgressDialog(this);
			progressDialog.setTitle(getString(R.string.email_preview));
			progressDialog.setMessage(getString(R.string.processing));
			progressDialog.setCancelable(true);
			dialog = progressDialog;
			break;
		default:
			break;
		}
		return dialog;
	}

	final void openWithExternalApp() {
		Intent open = buildOpenIntent(attachment.fileName);
		// The intent is checked for a handling app first, so startActivity is never called with an
		// intent that no app can resolve.
		if (!IntentUtils
				.isIntentAvailable(getApplicationContext(), open)) {
			Toast.makeText(this, R.string.application_not_avalilable,
					Toast.LENGTH_SHORT).show();
		} else {
			startActivity(open);
		}
	}

	/**
	 * Status 1800 means the download completed. The message view and the list handler are both
	 * sent "downloaded" (7).
	 */
	@Override
	public void onItemEvent(int status, Object obj) {
		switch (status) {
		case 1800:
			// A payload that is not an EmailMessage is ignored. The notification carries an intent
			// that opens the downloaded file.
			if (obj instanceof EmailMessage) {
				EmailMessage msg = (EmailMessage) obj;
				Intent open = buildOpenIntent(msg.fileName);
				NotificationHelper.showNotification(R.drawable.message_list_receive_messages,
						getString(R.string.attach_is_exist),
						getString(R.string.attach_view_attach), open);
				sendAttachCommand(7, messageHandler);
				Handler listHandler = HandlerRegistry.get("MessageList");
				if (listHandler != null) {
					sendAttachCommand(7, listHandler);
				}
				showDownloadedState(msg);
			}
			break;
		default:
			break;
		}
	}
}
