/*
 * Sets up the app's shared helpers at start, keeps a static set of live activities and handles
 * uncaught exceptions for every thread. onCreate stores the context in appContext, tunes the
 * Dalvik heap, hands the context to the storage, notification, alarm and initializer helpers, and
 * installs this object as the default exception handler after saving the previous one. On a crash,
 * an UnexpectedException kills the process. Any other error becomes a hashed error record, a crash
 * report screen and an inbox restart are scheduled through AlarmManager, and the process exits.
 * BaseActivity and BaseListActivity add and remove themselves in the activity set that exitAll
 * finishes.
 */
package com.qualazo.sm.pro;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Process;
import android.util.Log;

import com.qualazo.sm.pro.alarm.AlarmScheduler;
import com.qualazo.sm.pro.android.activity.CrashReportDialog;
import com.qualazo.sm.pro.f.UnexpectedException;
import com.qualazo.sm.pro.database2.AppUtil;
import com.qualazo.sm.pro.database2.EmailDao;
import com.qualazo.sm.pro.database2.PrefsStore;
import com.qualazo.sm.pro.mail.task.NotificationHelper;
import com.qualazo.sm.pro.message.ErrorManager;
import com.qualazo.sm.pro.model.DeviceProfile;
import com.qualazo.sm.pro.util.AppInitializer;
import com.qualazo.sm.pro.util.CryptoUtil;
import com.qualazo.sm.pro.util.Logger;
import com.aldelio.pns.Application;

import dalvik.system.VMRuntime;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class ShangMail extends Application implements
		Thread.UncaughtExceptionHandler {
	static final String TAG = ShangMail.class.getName();
	private Thread.UncaughtExceptionHandler defaultHandler;
	/**
	 * Raw static set of live activities; it holds strong references to them until
	 * unregisterActivity or clearActivities removes them.
	 */
	private static final HashSet activities = new HashSet();
	/**
	 * Null until onCreate runs; restartApp builds its PendingIntent from this context.
	 */
	public static Context appContext;
	private PendingIntent pendingIntent;
	private Intent restartIntent;

	@Override
	public void onCreate() {
		super.onCreate();
		Logger.init();
		Logger.debug(TAG, "<<<<<<<<<<<<<<<---->>>>>>>>>>>>>>>");
		Logger.info(TAG, "ShangMail create UID:" + Process.myPid());
		appContext = this;
		// Asks for a minimum heap of 6 × 1024 × 1024 = 6,291,456 bytes and a target heap use of
		// 75%.
		VMRuntime.getRuntime().setMinimumHeapSize(6 * 1024 * 1024);
		VMRuntime.getRuntime().setTargetHeapUtilization(0.75f);
		Logger.debug(TAG, "ShangMail.onCreate");

		// The previous handler is kept so uncaughtException can pass the crash on to it after its
		// own handling.
		defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Log.d(TAG, "originalEH:" + defaultHandler.getClass());
		Thread.setDefaultUncaughtExceptionHandler(this);

		PrefsStore.init(this);
		NotificationHelper.setContext(this);
		AppUtil.setContext(this);
		EmailDao.init(this);
		AlarmScheduler.context = this;
		AppInitializer.init(this);
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		Logger.info(TAG, "Start Handler Error");
		Logger.error(TAG, "handler Error", ex);
		Logger.info(TAG, "App Quit = " + (ex instanceof UnexpectedException));
		// Sent before either branch, so widgets learn the mail check ended even when the process
		// is about to die; only receivers holding the named permission get it.
		this.sendBroadcast(new Intent("com.qualazo.sm.pro.action.CHECK_EMAIL_FINISHED"), "com.qualazo.sm.widget.permission.RECEIVE");
		// Process.killProcess and System.exit in forceKill and restartApp end the process, so the
		// branch taken decides the last work done.
		if (ex instanceof UnexpectedException) {
			Logger.info(TAG, "ShangMail quit");
			forceKill();
		} else {
			Logger.info(TAG, "Save Error");
			saveError(ex);
		}

		Logger.info(TAG, "originalEH " + defaultHandler);
		if (defaultHandler != null)
			defaultHandler.uncaughtException(thread, ex);

	}

	/**
	 * Hashes the stack-trace text through CryptoUtil, so identical traces give the same id. On any
	 * Throwable it falls back to the decimal String.hashCode, e.g. "-12345".
	 */
	private String toErrorId(String errorDetails) {
		String errorId;
		try {
			byte[] hash = errorDetails.getBytes();
			errorId = CryptoUtil.hash(hash);
		} catch (Throwable err) {
			Logger.warn(TAG, "retun defaultError Id");
			errorId = String.valueOf(errorDetails.hashCode());
		}
		return errorId;
	}

	public static void clearActivities() {
		activities.clear();
	}

	public static void registerActivity(Activity activity) {
		activities.add(activity);
	}

	/**
	 * The record is saved only when buildErrorRecord returns one; the report and the restart are
	 * scheduled in either case.
	 */
	private void saveError(Throwable exception) {
		ErrorManager manager = buildErrorRecord(exception);
		if (manager != null) {
			manager.saveError(manager.getErrorInfo());
		}
		// The crash report page opens over the inbox that restartApp brings back 300 ms ahead.
		Intent report = new Intent(this, CrashReportDialog.class).putExtra("shangmail.intent.extra.THROWABLE_INSTANCE", exception);
		((AlarmManager) getSystemService(Context.ALARM_SERVICE)).set(AlarmManager.RTC, System.currentTimeMillis() + 600,
				PendingIntent.getActivity(this, 0, report, PendingIntent.FLAG_UPDATE_CURRENT));
		// Must come last, because restartApp calls System.exit(2).
		restartApp();
	}

	/**
	 * Returns null for a blank stack trace. Otherwise it fills a DeviceProfile with the hashed id,
	 * the full trace, the current time and the app version.
	 */
	private ErrorManager buildErrorRecord(Throwable t) {
		ErrorManager errorManager = null;
		DeviceProfile profile = new DeviceProfile();
		String errorDetails = stackTraceOf(t);
		if (errorDetails != null && errorDetails.trim().length() != 0) {
			profile.id = toErrorId(errorDetails);
			profile.content = errorDetails;
			profile.time = System.currentTimeMillis();
			profile.belongVersion = AppUtil.getAppVersion();
			errorManager = ErrorManager.getInstance(profile, 0);
		}
		return errorManager;
	}

	/**
	 * Returns a copy, so callers can loop over it while activities register or unregister.
	 */
	public static List getActivities() {
		List list = new ArrayList();
		list.addAll(activities);
		return list;

	}

	public static void unregisterActivity(Activity activity) {
		activities.remove(activity);
	}

	private String stackTraceOf(Throwable t) {
		StringWriter sw = new StringWriter();
		t.printStackTrace(new PrintWriter(sw));
		return sw.toString();
	}

	/**
	 * Finishes each activity in a snapshot, empties the set and then exits the VM with status 0.
	 */
	public static void exitAll() {
		List list = getActivities();
		for (int i = 0; i < list.size(); i++) {
			((Activity) list.get(i)).finish();
		}
		clearActivities();
		System.exit(0);
	}

	private void forceKill() {
		// Kills its own pid; System.exit(10) follows in case the kill has not yet ended the
		// thread.
		Process.killProcess(Process.myPid());
		System.exit(10);
	}

	private void restartApp() {
		// The inbox action fires through an RTC alarm 300 ms from now, after System.exit(2) has
		// stopped this process; an RTC alarm does not wake a sleeping device.
		restartIntent = new Intent("act_list_inbox");
		pendingIntent = PendingIntent.getActivity(appContext
				.getApplicationContext(), 0, restartIntent, 0);
		((AlarmManager) getSystemService(Context.ALARM_SERVICE)).set(AlarmManager.RTC,
				System.currentTimeMillis() + 300, pendingIntent);
		System.exit(2);
	}
}
