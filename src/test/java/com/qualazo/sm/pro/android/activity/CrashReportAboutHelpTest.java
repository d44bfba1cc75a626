package com.qualazo.sm.pro.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.qualazo.sm.pro.BgRig;
import com.qualazo.sm.pro.R;
import com.qualazo.sm.pro.TestServer;
import com.qualazo.sm.pro.database2.AppUtil;
import com.qualazo.sm.pro.database2.PrefsStore;
import com.qualazo.sm.pro.model.LoginInfo;
import com.qualazo.sm.pro.stub.MailServerStandIn;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CrashReportAboutHelpTest {

	/**
	 * Depth-first collection of every view, so fields and buttons can be found by type and label.
	 */
	private static void collect(View view, List<View> views) {
		views.add(view);
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), views);
			}
		}
	}

	/** A thread dies; the report page ShangMail's handler sets to open is opened. */
	private static CrashReportDialog crashReport(List<View> views) throws Exception {
		BgRig.crashThread(new int[1], "inbox table is gone");
		// The alarm is found by the dialog's class name; its pending intent's saved intent is what
		// would open the report page.
		Intent intent = shadowOf(BgRig.alarm(CrashReportDialog.class.getName()).operation).getSavedIntent();
		CrashReportDialog dialog = Robolectric.buildActivity(CrashReportDialog.class, intent).setup().get();
		collect(dialog.getWindow().getDecorView(), views);
		return dialog;
	}

	/**
	 * Matches a button by its label text, resolved through the view's context; returns null when
	 * no button has it.
	 */
	private static Button button(List<View> views, int label) {
		for (View v : views) {
			if (v instanceof Button && v.getContext().getString(label).equals(((Button) v).getText().toString())) {
				return (Button) v;
			}
		}
		return null;
	}

	@Test
	public void crashReportShowsTheTraceAndSendsItWithTheComment() throws Exception {
		MailServerStandIn server = TestServer.start();
		try {
			List<View> views = new ArrayList<View>();
			CrashReportDialog dialog = crashReport(views);
			boolean traceShown = false;
			for (View v : views) {
				traceShown |= v instanceof TextView && ((TextView) v).getText().toString()
						.startsWith("java.lang.IllegalStateException: inbox table is gone");
			}
			assertTrue(traceShown);
			for (View v : views) {
				if (v instanceof EditText) {
					((EditText) v).setText("after opening the inbox");
				}
			}

			button(views, android.R.string.yes).performClick();
			// The report is sent on a background thread, so this polls for up to about 20 seconds.
			Background.until(() -> !server.state().errorReports.isEmpty());

			// Index 4 of the report holds the content: the trace followed by the user's comment.
			String content = server.state().errorReports.get(0)[4];
			assertTrue(content.contains("inbox table is gone"));
			assertTrue(content.endsWith("after opening the inbox"));
			assertTrue(dialog.isFinishing());
		} finally {
			server.stop();
		}
	}

	@Test
	public void crashReportIsDiscardedWithNo() throws Exception {
		MailServerStandIn server = TestServer.start();
		try {
			List<View> views = new ArrayList<View>();
			CrashReportDialog dialog = crashReport(views);

			button(views, android.R.string.no).performClick();
			// Gives any send time to arrive before asserting that none did.
			Thread.sleep(500);

			assertTrue(server.state().errorReports.isEmpty());
			assertTrue(dialog.isFinishing());
		} finally {
			server.stop();
		}
	}

	@Test
	public void aboutShowsTheUserAndVersionAndHelpItsPage() {
		LoginInfo alice = new LoginInfo();
		alice.username = "alice";
		alice.password = "secret1";
		// Saving the account makes alice the user shown on the About page.
		PrefsStore.saveAccount(alice);

		About about = Robolectric.buildActivity(About.class).setup().get();
		String page = shadowOf((WebView) about.findViewById(R.id.about_view)).getLastLoadDataWithBaseURL().data;
		assertTrue(page.contains("User: alice"));
		assertTrue(page.contains(AppUtil.getAppVersion() + " Build : " + about.getString(R.string.build_number)));

		Help help = Robolectric.buildActivity(Help.class).setup().get();
		assertEquals("file:///android_asset/help.html",
				shadowOf((WebView) help.findViewById(R.id.help_view)).getLastLoadedUrl());
	}

	@Test
	public void aboutOpensWithAnEmptyUserBeforeAnyoneSignsIn() {
		About about = Robolectric.buildActivity(About.class).setup().get();
		String page = shadowOf((WebView) about.findViewById(R.id.about_view)).getLastLoadDataWithBaseURL().data;
		// With no saved account, the user field is empty, right before the paragraph's end.
		assertTrue(page.contains("User: </p>"));
	}
}
