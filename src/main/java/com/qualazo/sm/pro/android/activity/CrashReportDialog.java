/*
 * Shows a Throwable passed in the launching intent as a crash page and turns it into an error
 * report on request. onCreate reads the throwable and builds the whole view tree in code, and the
 * yes and no buttons get listeners that receive this activity. sendReport combines the stack trace
 * with the text typed into commentInput and hands the report to ErrorManager on a background
 * executor, so the click does not block the UI thread.
 */
package com.qualazo.sm.pro.android.activity;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.qualazo.sm.pro.R;
import com.qualazo.sm.pro.database2.AppUtil;
import com.qualazo.sm.pro.database2.ExecutorHolder;
import com.qualazo.sm.pro.message.ErrorManager;
import com.qualazo.sm.pro.model.DeviceProfile;
import com.qualazo.sm.pro.util.CryptoUtil;

/**
 * Full-screen error page built in code: the crash's stack trace in a scrolling text area, a note, a
 * two-line comment box and a yes/no button row. Yes sends the report with the comment, no discards
 * it.
 */
public class CrashReportDialog extends Activity {
	/**
	 * Set once in onCreate from the intent extra; sendReport reads it again to build the report
	 * text.
	 */
	private Throwable throwable;
	private EditText commentInput;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.throwable = (Throwable) this.getIntent().getSerializableExtra("shangmail.intent.extra.THROWABLE_INSTANCE");
		// Without a throwable there is nothing to report, so the activity asks to be closed.
		if (null == this.throwable) {
			this.finish();
		}
		// Window features must be requested before setContentView below, and the icon can only be
		// set after it.
		requestWindowFeature(Window.FEATURE_LEFT_ICON);
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setPadding(10, 10, 10, 10);
		root.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		ScrollView stackScroll = new ScrollView(this);
		// Weight 1, with every other row at wrap_content, lets the stack trace take all the
		// leftover height and keeps the note, comment box and buttons at the bottom.
		root.addView(stackScroll, new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT, 1));
		TextView stackText = new TextView(this);
		stackText.setText(Log.getStackTraceString(this.throwable));
		stackScroll.addView(stackText, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		TextView userText = new TextView(this);
		userText.setText(R.string.crash_report_note);
		userText.setPadding(userText.getPaddingLeft(), 10, userText.getPaddingRight(), userText.getPaddingBottom());
		root.addView(userText, new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		this.commentInput = new EditText(this);
		this.commentInput.setLines(2);
		root.addView(this.commentInput, new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		LinearLayout button = new LinearLayout(this);
		button.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		button.setPadding(button.getPaddingLeft(), 10, button.getPaddingRight(), button.getPaddingBottom());
		Button okButton = new Button(this);
		okButton.setText(android.R.string.yes);
		okButton.setOnClickListener(new CrashReportSendListener(this));
		// Both buttons carry weight 1, so the row's width is split equally between yes and no.
		button.addView(okButton, new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, 1));
		Button cancelButton = new Button(this);
		cancelButton.setText(android.R.string.no);
		cancelButton.setOnClickListener(new CrashReportCloseListener(this));
		button.addView(cancelButton, new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, 1));
		root.addView(button, new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		this.setContentView(root);
		this.setTitle(R.string.error);
		getWindow().setFeatureDrawableResource(Window.FEATURE_LEFT_ICON, R.drawable.ic_alert);
	}

	/** Sends the stack trace and the comment to the server as an error report, in the background. */
	final void sendReport() {
		final DeviceProfile report = new DeviceProfile();
		// The comment is appended directly after the trace with no separator, and an empty comment
		// leaves just the trace.
		report.content = Log.getStackTraceString(this.throwable) + this.commentInput.getText();
		// The id is a hash of the combined text, so the same trace with the same comment always
		// yields the same id.
		report.id = CryptoUtil.hash(report.content.getBytes());
		report.time = System.currentTimeMillis();
		report.belongVersion = AppUtil.getAppVersion();
		// Sending runs on the shared executor, off the UI thread; the Runnable reads only the
		// final report built above.
		ExecutorHolder.execute(new Runnable() {
			public void run() {
				ErrorManager.getInstance(report, 0).sendPendingErrors();
			}
		});
	}
}
