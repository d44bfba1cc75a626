/*
 * Static helpers built on a shared application Context held in AppContextHolder. They cover string
 * resources, server and profile settings stored through PrefsStore, network, APN, storage and
 * device details, and the app's start and stop. setContext must run before any method that reads
 * context. startup launches StartupThread, which sets the running flag. shutdown acts only while
 * that flag is true: it disables receivers, cancels alarms, closes the database and stops mail
 * checking and Hudee work, in that order. requestShutdown forces the flag on so those steps run
 * even if startup never got that far.
 */
package com.qualazo.sm.pro.database2;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.telephony.TelephonyManager;
import android.view.Display;
import android.view.WindowManager;

import com.qualazo.sm.pro.R;
import com.qualazo.sm.pro.ShangMail;
import com.qualazo.sm.pro.android.receiver.CheckEmailExpireReceiver;
import com.qualazo.sm.pro.android.receiver.ConfigChangeReceiver;
import com.qualazo.sm.pro.android.receiver.ConnStateReceiver;
import com.qualazo.sm.pro.android.receiver.WorkDayReceiver;
import com.qualazo.sm.pro.android.service.FetchHudeeConfigService;
import com.qualazo.sm.pro.android.service.MailCheckService;
import com.qualazo.sm.pro.mail.task.HudeeManager;
import com.qualazo.sm.pro.mail.task.MailTasks;
import com.qualazo.sm.pro.mail.task.ProfileManager;
import com.qualazo.sm.pro.model.ApnInfo;
import com.qualazo.sm.pro.model.DeviceInfo;
import com.qualazo.sm.pro.model.HudeeConfig;
import com.qualazo.sm.pro.model.MxmlServer;
import com.qualazo.sm.pro.util.DateFormatter;
import com.qualazo.sm.pro.util.Logger;

import java.io.File;
import java.util.Locale;

public class AppUtil extends AppContextHolder {
	
	/**
	 * Logging tag shared with StartupThread, which logs under the same name.
	 */
	static final String TAG = AppUtil.class.getName();

	@SuppressWarnings("unused")
	private static boolean exiting = false;

	/**
	 * Package-private so StartupThread can set it true once startup work begins; shutdown sets it
	 * back to false. startup starts a thread only while it is false, and shutdown does its work
	 * only while it is true.
	 */
	static boolean running = false;

	public static String getStringById(int id) {
		return context.getString(id);
	}

	public static void setContext(Context context) {
		AppContextHolder.context = context;
	}

	public static void setSettings(MxmlServer settings) {
		PrefsStore.saveServerInfo(settings);
	}

	public static void setCachedValue(String value) {
		PrefsStore.setActivityPos(value);
	}

	/**
	 * Writes the bootup flag that isSettingsReady reads back; StartupThread sets it true and
	 * shutdown sets it false.
	 */
	public static void setBooleanSetting(boolean value) {
		PrefsStore.setBootup(value);
	}

	/**
	 * 获取网络状态
	 */
	public static boolean isNetworkConnected() {
		// A null info, meaning no active network or a failed lookup, gives false, as does a
		// network that exists but is not connected.
		NetworkInfo info = getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static NetworkInfo getActiveNetworkInfo() {
		NetworkInfo result = null;
		// Any failure getting the service or its info is logged and leaves result null, so callers
		// must treat null as no network.
		try {
			final ConnectivityManager cm = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			result = cm.getActiveNetworkInfo();
		} catch (Throwable t) {
			Logger.warn(TAG, "");
		}
		return result;
	}

	public static String[] getStringArray(int id) {
		return context.getResources().getStringArray(id);
	}

	public static String getDeviceId() {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		return tm.getDeviceId();
	}

	public static String getPartnerId() {
		return AppUtil.getStringById(R.string.partnerId);
	}

	/** A build made for a distribution partner (partnerId other than "0"). */
	public static boolean isChannelBuild() {
		return !"0".equals(getPartnerId());
	}

	/**
	 * 获取从服务器下载的信息
	 */
	public static MxmlServer getSettings() {
		return PrefsStore.loadServerInfo();
	}

	/**
	 * 获取内部存储的可用空间大小
	 */
	public static long getAvailableStorage() {
		StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
		long blockSize = stat.getBlockSize();
		long availableBlocks = stat.getAvailableBlocks();
		// Both factors are long, so the product is computed in 64 bits; e.g. 250000 free blocks of
		// 4096 bytes gives 1024000000 bytes.
		return availableBlocks * blockSize;
	}

	public static DeviceInfo createDeviceInfo() {
		DeviceInfo info = new DeviceInfo();
		NetworkInfo networkInfo = getActiveNetworkInfo();
		// With no active network, networkType is left unset rather than filled.
		if (networkInfo != null) {
			ApnInfo currentApn = getCurrentApn();
			String apn = currentApn == null ? "" : currentApn.toString();
			// Reports "WIFI" only when the type name is exactly "WIFI"; otherwise it uses the
			// preferred APN's toString, or "" when there is none.
			info.networkType = networkInfo.getTypeName().equals("WIFI") ? "WIFI" : apn;
		}
		info.platform = "Android";
		info.os = "Android";
		info.osVersion = Build.VERSION.RELEASE;
		info.appVersion = AppUtil.getStringById(R.string.releaseVersion);
		info.deviceModel = Build.MODEL;
		info.charset = "UTF-8";
		Locale currentLocale = Locale.getDefault();
		// Locale.CHINA and Locale.CHINESE both have the language "zh", so any Chinese default
		// locale gives "0" and every other language gives "1".
		info.language = currentLocale.getLanguage().equals(Locale.CHINA.getLanguage())
				|| currentLocale.getLanguage().equals(Locale.CHINESE.getLanguage()) ? "0" : "1";
		// Joins language and country with an underscore, e.g. "en_US"; a locale without a country
		// gives "en_".
		info.locale = currentLocale.getLanguage() + "_" + currentLocale.getCountry();
		info.partnerId = getPartnerId();
		Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
				.getDefaultDisplay();
		// Width comes first, e.g. "720*1280" for a portrait screen.
		info.screenResolution = display.getWidth() + "*" + display.getHeight();
		return info;
	}

	public static boolean isExternalStorageMounted() {
		String status = Environment.getExternalStorageState();
		return (status != null) ? status.equals(Environment.MEDIA_MOUNTED)
				: false;
	}

	public static File getExternalStorageDir() {
		// When storage is not mounted, a fixed "/sdcard" path is returned anyway, so callers must
		// not assume it exists.
		return isExternalStorageMounted() ? Environment
				.getExternalStorageDirectory() : new File("/sdcard");
	}

	public static String getAppVersion() {
		// Stays "unknown" if the lookup fails, because the exception is swallowed; the package
		// looked up is ShangMail's Java package name.
		String version = "unknown";
		try {
			String pkgName = ShangMail.class.getPackage().getName();
			PackageInfo packageInfo = context.getPackageManager()
					.getPackageInfo(pkgName, 0);
			version = packageInfo.versionName;
		} catch (Exception e) {
		}
		return version;
	}

	public static HudeeConfig getProfile() {
		return PrefsStore.loadGlobalSettings();
	}

	public static synchronized void startup() {
		// running is only set inside the new thread, not here.
		if (!running) {
			new StartupThread().start();
		}
	}

	public static synchronized void shutdown() {
		if (running) {
			running = false;
			exiting = false;
			// Clears the bootup flag first, so isSettingsReady reports false from here on.
			AppUtil.setBooleanSetting(false);
			Logger.info(TAG, "========SHUTDOWN SYSYTEM======");
			// step 1 使发送不能广播
			AppUtil.disableReceivers();
			//cancel alarm
			com.qualazo.sm.pro.alarm.AlarmScheduler.getInstance().cancelAll();
			//close database
			EmailDao.close();
			// step 2 使其他线程终止运行
			ProfileManager.setOffline(true);
			// Setting the offline flag just before this lets other work see the app is stopping;
			// ProfileManager.takeSyncFlag later reads and resets the same flag.
			MailCheckService.stopMailCheck(context, "application exit", true);

			// step 3 hudee 信息处理
			HudeeManager.unregisterHudee();
			// Pending Hudee work is flushed only after unregistering, then config fetching is
			// stopped last.
			HudeeManager.flushPending();
			
			FetchHudeeConfigService.stopFetchConfig();
		}
	}
	
	public static void requestShutdown() {
		// Forces running true so shutdown's guard passes even if startup never ran.
		running = true;
		shutdown();
	}

	public static void enableReceivers() {
		PackageManager pm = context.getPackageManager();
		// Enables six receivers; DONT_KILL_APP changes the component state without killing the
		// app's process.
		pm.setComponentEnabledSetting(new ComponentName(context,
				ConnStateReceiver.class),
				PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
				PackageManager.DONT_KILL_APP);
		pm.setComponentEnabledSetting(new ComponentName(context,
				CheckEmailExpireReceiver.class),
				PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
				PackageManager.DONT_KILL_APP);
		pm.setComponentEnabledSetting(new ComponentName(context,
				ConfigChangeReceiver.class),
				PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
				PackageManager.DONT_KILL_APP);
		pm.setComponentEnabledSetting(new ComponentName(context,
				WorkDayReceiver.class),
				PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
				PackageManager.DONT_KILL_APP);
		pm.setComponentEnabledSetting(new ComponentName(context,
				com.qualazo.sm.pro.android.receiver.PushEventReceiver.class),
				PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
				PackageManager.DONT_KILL_APP);
		pm.setComponentEnabledSetting(new ComponentName(context,
				com.qualazo.sm.pro.android.receiver.OverwriteInstallReceiver.class),
				PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
				PackageManager.DONT_KILL_APP);
	}

	public static void disableReceivers() {
		PackageManager pm = context.getPackageManager();
		// Only four receivers are disabled here; PushEventReceiver and OverwriteInstallReceiver
		// stay enabled after shutdown.
		pm.setComponentEnabledSetting(
				new ComponentName(context, ConnStateReceiver.class),
				PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
				PackageManager.DONT_KILL_APP);
		pm.setComponentEnabledSetting(
				new ComponentName(context, CheckEmailExpireReceiver.class),
				PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
				PackageManager.DONT_KILL_APP);
		pm.setComponentEnabledSetting(
				new ComponentName(context, ConfigChangeReceiver.class),
				PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
				PackageManager.DONT_KILL_APP);
		pm.setComponentEnabledSetting(
				new ComponentName(context, WorkDayReceiver.class),
				PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
				PackageManager.DONT_KILL_APP);
	}

	public static void refreshSettings() {
		// Clears the server info that setSettings stores and getSettings loads.
		PrefsStore.clearServerInfo();
	}

	public static boolean isSettingsReady() {
		return PrefsStore.isBootup();
	}

	public static boolean isChineseLocale() {
		Configuration config = context.getResources().getConfiguration();
		String language = config.locale.getLanguage();
		// Compares only the language, ignoring case, and uses the resource configuration's locale,
		// not the default Locale that createDeviceInfo uses.
		return language.toLowerCase().equals(
				Locale.CHINESE.getLanguage().toLowerCase());
	}

	public static ApnInfo getCurrentApn() {
		final String PREFERRED_APN_URI = "content://telephony/carriers/preferapn";
		ApnInfo result = null;
		Cursor cursor = null;
		try {
			Uri uri = Uri.parse(PREFERRED_APN_URI);
			cursor = context.getContentResolver().query(uri, null, null,
					null, null);
			// Only the first row is read: moveToNext from the position before the first row lands
			// on row 0. Columns the provider lacks leave the matching fields unset.
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToNext();
				result = new ApnInfo();
				int index = cursor.getColumnIndex("apn");
				if (index >= 0)
					result.apn = cursor.getString(index);
				index = cursor.getColumnIndex("proxy");
				if (index >= 0)
					result.proxy = cursor.getString(index);
				index = cursor.getColumnIndex("port");
				if (index >= 0)
					result.port = DateFormatter.parseInt(cursor.getString(index));
				index = cursor.getColumnIndex("user");
				if (index >= 0)
					result.userName = cursor.getString(index);
				index = cursor.getColumnIndex("password");
				if (index >= 0)
					result.password = cursor.getString(index);
			}
		} catch (Throwable t) {
			// An error before the row is read gives null; an error while reading columns returns
			// the object with the fields read so far. The cursor is closed in every case.
			Logger.error(TAG, "get Current Apn An error has occurred", t);
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return result;
	}

	public static boolean isWifiConnected() {
		NetworkInfo info = getActiveNetworkInfo();
		// True only for a connected network whose type name is exactly "WIFI".
		return info != null && info.isConnected() ? info.getTypeName()
				.equals("WIFI") : false;
	}

	public static boolean hasValidApn() {
		ApnInfo info = getCurrentApn();
		// An APN only counts as valid with a non-blank proxy; a preferred APN without a proxy
		// returns false.
		if (info == null || info.proxy == null || info.proxy.trim().length() == 0) {
			Logger.info(TAG, "apn : null");
			return false;
		}
		Logger.info(TAG, info.toString());
		return true;
	}
	
	public static void reserved(){}
	
	/**
	 * 发送异常报告
	 * @throws InterruptedException
	 */
	static void sendErrorReport() throws InterruptedException {
		Logger.debug(TAG, "Start SendErrorReport !");
		// Waits 10 seconds before syncing mail; an interrupt during the wait propagates to the
		// caller, StartupThread.
		Thread.sleep(10 * 1000);
		MailTasks.syncMails();
	}

}
