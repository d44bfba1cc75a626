/*
 * Static key-value store over four Android SharedPreferences files. Account, server, heartbeat and
 * session flags go in "user"; global mail settings go in the package name plus "_preferences";
 * server-sent capabilities go in "capability"; and health-check and registration values go in
 * "hudeeParameter". init must run before any other method, because every method dereferences a
 * static field that init fills, and until then calls throw NullPointerException. Each setter saves
 * through commit, which writes synchronously on the calling thread; its success result is ignored.
 */
package com.qualazo.sm.pro.database2;

import android.content.Context;
import android.content.SharedPreferences;

import com.qualazo.sm.pro.R;
import com.qualazo.sm.pro.model.HealthCheckConfig;
import com.qualazo.sm.pro.model.HudeeConfig;
import com.qualazo.sm.pro.model.LoginInfo;
import com.qualazo.sm.pro.model.MxmlServer;
import com.qualazo.sm.pro.model.StringPair;
import com.qualazo.sm.pro.util.Logger;

import java.util.List;

public final class PrefsStore extends AppContextHolder
{
    private final static String TAG = PrefsStore.class.getSimpleName();

    /**
     * This is the file name Android uses for an app's default shared preferences, so values
     * written through that default file are the ones appPrefs reads.
     */
    private static String prefsName;
    private static SharedPreferences userPrefs;
    private static SharedPreferences appPrefs;
    private static SharedPreferences capabilityPrefs;
    private static SharedPreferences hudeePrefs;

    /**
     * Returns the literal "not exist" for any name that the last saved capability list lacked, so
     * callers compare against that string rather than null.
     */
    public static String getCapability(String name)
    {
        return capabilityPrefs.getString(name, "not exist");
    }

    /**
     * TunnelClient copies getHeartbeatInterval into a static field once, when its class loads, so
     * a later call here does not reach an already loaded TunnelClient.
     */
    public static void setHeartbeatInterval(int setHeartbeatInterval)
    {
        userPrefs.edit().putInt("HB_INTERVAL", setHeartbeatInterval).commit();
    }

    /**
     * Stores the context in AppContextHolder's shared field and opens all four files in private
     * mode; calling init again replaces every handle.
     */
    public static void init(Context context)
    {
        PrefsStore.context = context;
        prefsName = context.getPackageName() + "_preferences";

        userPrefs = context.getSharedPreferences("user", context.MODE_PRIVATE);
        appPrefs = context.getSharedPreferences(prefsName, context.MODE_PRIVATE);
        capabilityPrefs = context.getSharedPreferences("capability", context.MODE_PRIVATE);

        //hudee
        hudeePrefs = context.getSharedPreferences("hudeeParameter", context.MODE_PRIVATE);
    }

    /**
     * Writes the values that loadGlobalSettings reads back, in one commit. workTimeOnly is stored
     * inverted as global_working_time_always_online, and the four numeric modes are stored as
     * strings, so loadGlobalSettings parses them with Integer.parseInt. Ringtone, the notification
     * flags and attachmentDir are read there but not written here.
     */
    public static void saveGlobalSettings(HudeeConfig configModel)
    {
        appPrefs.edit()
                .putString("app_name", configModel.titleSuffix)
                .putBoolean("global_working_time_always_online", !configModel.workTimeOnly)
                .putInt("global_working_time_start_time", configModel.workingStartTime)
                .putInt("global_working_time_end_time", configModel.workingEndTime)
                .putInt("global_working_day", configModel.workingDays)
                .putString("global_download", String.valueOf(configModel.downloadMode))
                .putString("global_filter_type", String.valueOf(configModel.filterType))
                .putString("global_check_frequency", String.valueOf(configModel.checkFrequency))
                .putString("global_keep_mails", String.valueOf(configModel.keepMails))
                .putBoolean("global_use_signature", configModel.useSignature)
                .putString("global_signature", configModel.signature)
                .putBoolean("global_autoreply", configModel.autoReply)
                .putInt("global_accountlimit", configModel.accountLimit)
                .putBoolean("global_selfbcc", configModel.selfBcc)
                .putBoolean("global_html_mails", configModel.htmlMails)
                .putBoolean("global_selfbcc", configModel.selfBcc)
                .commit();
    }


    /**
     * huDeeTunnelAvailable shares its key with setHudeeTunnelAvailable, so whichever of the two
     * commits last wins.
     */
    public static void saveHealthConfig(final HealthCheckConfig healthCheckConfig)
    {
        hudeePrefs.edit()
                .putInt("controlTimerInterval", healthCheckConfig.controlTimerInterval)
                .putInt("healthCheckerInterval", healthCheckConfig.healthCheckerInterval)
                .putInt("healthMsgtimeout", healthCheckConfig.healthMsgTimeout)
                .putBoolean("huDeeTunnelAvailable", healthCheckConfig.hudeeAvailable).commit();
    }

    /**
     * A null server leaves the stored values untouched. No separate tunnel host is stored, because
     * loadServerInfo reads the tunnel host from the same host key.
     */
    public static void saveServerInfo(MxmlServer server)
    {
        if (null != server)
        {
            userPrefs.edit().putString("host", server.host)
                    .putInt("port", server.port)
                    .putInt("tun_port", server.tunnelPort)
                    .commit();
        }
    }

    /**
     * A null account is ignored; loadAccount later treats a blank username as no saved account.
     */
    public static void saveAccount(final LoginInfo account)
    {
        if (null != account)
        {
            userPrefs.edit().putString("username", account.username)
                    .putString("password", account.password)
                    .putBoolean("anonymous", account.anonymous)
                    .putString("mode", account.mode)
                    .putString("accountId", account.accountId)
                    .commit();

        }
    }

    /**
     * Replaces the whole capability set in one commit: clear drops every old key before the new
     * pairs are added. A null or empty list keeps the previous set. When keys are duplicated, the
     * later pair wins, because each putString overwrites the earlier one on the same editor.
     */
    public static void saveCapabilities(final List<StringPair> capabilities)
    {
        if (null != capabilities && capabilities.size() > 0)
        {
            SharedPreferences.Editor editor = capabilityPrefs.edit();
            editor.clear();

            for (StringPair capability : capabilities)
            {
                editor.putString(capability.key, capability.value);
            }
            editor.commit();
        }
    }

    public static void setInitialized(final boolean initialized)
    {
        userPrefs.edit()
                .putBoolean("Initialized", initialized).commit();
    }

    public static boolean isInitialized()
    {
        return userPrefs.getBoolean("Initialized", false);
    }

    /**
     * mode defaults to "1" and accountId to null. The method returns null when the username is
     * missing or only whitespace; for example, a stored "  " trims to length 0.
     */
    public static LoginInfo loadAccount()
    {
        LoginInfo account = new LoginInfo();
        account.username = userPrefs.getString("username", "");
        account.password = userPrefs.getString("password", "");
        account.mode = userPrefs.getString("mode", "1");
        account.anonymous = userPrefs.getBoolean("anonymous", false);
        account.accountId = userPrefs.getString("accountId", null);

        return account.username.trim().length() == 0 ? null : account;
    }

    public static void setAddEmailAccMode(int mode)
    {
        userPrefs.edit()
                .putInt("AddEmailAccMode", mode).commit();

    }

    public static void setActivityPos(String string)
    {
        userPrefs.edit()
                .putString("activity_pos", string)
                .commit();
    }

    public static void setQuit(final boolean quit)
    {
        userPrefs.edit()
                .putBoolean("quit", quit).commit();
    }

    /**
     * Port defaults to 80 and tunnel port to 443. tunnelHost is copied from the host key, so the
     * tunnel targets the same host as the main server. Without a stored host the result is null.
     */
    public static MxmlServer loadServerInfo()
    {
        MxmlServer server = new MxmlServer();
        server.host = userPrefs.getString("host", null);
        server.port = userPrefs.getInt("port", 80);
        server.tunnelHost = userPrefs.getString("host", null);
        server.tunnelPort = userPrefs.getInt("tun_port", 443);

        return server.host != null ? server : null;
    }

    public static void setCurrNetType(final String netType)
    {
        userPrefs.edit().putString("currNetType", netType).commit();
    }

    public static void setBootup(final boolean booted)
    {
        userPrefs.edit().putBoolean("bootup", booted).commit();
    }

    /**
     * Reads every global setting with its default, remaps old keep-mails codes, and then writes
     * keepMails back so that each stored code is remapped only once.
     */
    public static HudeeConfig loadGlobalSettings()
    {
        HudeeConfig configModel = new HudeeConfig();
        String global_keep_mails = "";
        // Any exception, for example a non-numeric string reaching Integer.parseInt, is swallowed.
        // Reading stops at that field, the remaining fields keep what a new HudeeConfig holds, and
        // the partly filled object is still returned.
        try
        {
            configModel.titleSuffix = appPrefs.getString("app_name", "");
            configModel.workTimeOnly = !appPrefs.getBoolean("global_working_time_always_online", false);
            configModel.workingStartTime = appPrefs.getInt("global_working_time_start_time", 540);
            configModel.workingEndTime = appPrefs.getInt("global_working_time_end_time", 1080);
            configModel.workingDays = appPrefs.getInt("global_working_day", 127);

            configModel.downloadMode = Integer.parseInt(appPrefs.getString("global_download", "2"));
            configModel.filterType = Integer.parseInt(appPrefs.getString("global_filter_type", "0"));
            configModel.checkFrequency = Integer.parseInt(appPrefs.getString("global_check_frequency", "1"));

            global_keep_mails = appPrefs.getString("global_keep_mails", "40");
            configModel.keepMails = Integer.parseInt(global_keep_mails);

            // The remap turns 1 and 30 into 40, 3 into 13, 7 into 17, and 0 into 10; any other
            // value passes through. None of the results is itself a remapped code, so the value
            // stays stable after the write-back. For example, stored "7" loads as 17, is saved as
            // "17", and loads as 17 the next time.
            if (configModel.keepMails == 1)
            {
                Logger.debug(TAG, "Update CleanTime : " + configModel.keepMails);
                configModel.keepMails = 40;
            }
            else if (configModel.keepMails == 3)
            {
                Logger.debug(TAG, "Update CleanTime : " + configModel.keepMails);
                configModel.keepMails = 13;
            }
            else if (configModel.keepMails == 7)
            {
                Logger.debug(TAG, "Update CleanTime : " + configModel.keepMails);
                configModel.keepMails = 17;
            }
            else if (configModel.keepMails == 30)
            {
                Logger.debug(TAG, "Update CleanTime : " + configModel.keepMails);
                configModel.keepMails = 40;
            }
            else if (configModel.keepMails == 0)
            {
                Logger.debug(TAG, "Update CleanTime : " + configModel.keepMails);
                configModel.keepMails = 10;
            }

            // When no signature has been saved, the default text comes from a string resource
            // through AppUtil.
            configModel.signature = appPrefs.getString("global_signature", AppUtil.getStringById(R.string.default_signature_text));
            configModel.useSignature = appPrefs.getBoolean("global_use_signature", true);
            configModel.autoReply = appPrefs.getBoolean("global_autoreply", false);

            configModel.selfBcc = appPrefs.getBoolean("global_selfbcc", false);

            configModel.ringtone = appPrefs.getString("global_mail_notify_ringtone", null);
            configModel.deleteConfirm = appPrefs.getBoolean("global_delete_confirm", true);

            // Without a saved global_attachments_storage, the default is the external storage root
            // under a Chinese locale, and that root plus "/shangmaildownload" under any other
            // locale.
            if (AppUtil.isChineseLocale())
            {
                configModel.attachmentDir = appPrefs.getString("global_attachments_storage", AppUtil.getExternalStorageDir().getAbsolutePath());
            }
            else
            {
                String folder = AppUtil.getExternalStorageDir().getAbsolutePath();
                if (!AppUtil.isChineseLocale())
                {
                    folder += "/shangmaildownload";
                }
                configModel.attachmentDir = appPrefs.getString("global_attachments_storage", folder);
            }
            configModel.htmlMails = appPrefs.getBoolean("global_html_mails", true);
            configModel.receiveMailDuringPaused = appPrefs.getBoolean("global_receive_mail_during_paused", true);
            configModel.notifySound = appPrefs.getBoolean("global_mail_notify_sound", true);
            configModel.notifyVibration = appPrefs.getBoolean("global_mail_notify_vibration", false);
            configModel.notifyLed = appPrefs.getBoolean("global_mail_notify_led", true);
            configModel.startupOnBoot = appPrefs.getBoolean("global_system_startup", true);
            configModel.accountLimit = appPrefs.getInt("global_accountlimit", 2);
            configModel.selfBcc = appPrefs.getBoolean("global_selfbcc", false);
        }
        catch (Exception e)
        {
        }
        // Runs even after an exception above, writing whatever keepMails holds at that point; this
        // write is what makes the remap permanent.
        final SharedPreferences.Editor editor = appPrefs.edit();
        editor.putString("global_keep_mails", String.valueOf(configModel.keepMails));
        editor.commit();
        return configModel;
    }

    public static void setCurrChecker(String checkerName)
    {
        userPrefs.edit().putString("curr_checker", checkerName).commit();
    }

    public static void setHudeeTunnelAvailable(final boolean hudeeTunnelAvailable)
    {
        hudeePrefs.edit().putBoolean("huDeeTunnelAvailable", hudeeTunnelAvailable).commit();
    }

    /**
     * Saves a fresh MxmlServer through saveServerInfo. If that object's host is null, putString
     * removes the key, and loadServerInfo then returns null.
     */
    public static void clearServerInfo()
    {
        saveServerInfo(new MxmlServer());
    }

    public static void setPrevChecker(String checkerName)
    {
        userPrefs.edit().putString("perv_checker", checkerName).commit();
    }

    public static void setRegistrable(boolean registrable)
    {
        hudeePrefs.edit().putBoolean("registrable", registrable).commit();
    }

    public static void setClientId(String clientId)
    {
        hudeePrefs.edit().putString("client_id", clientId).commit();
    }

    public static void setHudeeActiveStatus(boolean hudeeActiveStatus)
    {
        hudeePrefs.edit().putBoolean("HudeeActiveStatus", hudeeActiveStatus).commit();
    }

    public static boolean isQuit()
    {
        return userPrefs.getBoolean("quit", false);
    }

    /**
     * Empties the whole default preferences file, so loadGlobalSettings returns only defaults
     * until saveGlobalSettings runs again.
     */
    public static void clearGlobalSettings()
    {
        appPrefs.edit().clear().commit();
    }

    public static void setUserCdk(String cdk)
    {
        userPrefs.edit().putString("user_cdk", cdk).commit();
    }

    /**
     * The default of 300 is what the tunnel setup request sends as its timeout unless a short
     * timeout is requested.
     */
    public static int getHeartbeatInterval()
    {
        return userPrefs.getInt("HB_INTERVAL", 300);
    }

    public static int getAddEmailAccMode()
    {
        return userPrefs.getInt("AddEmailAccMode", 1);
    }

    public static boolean isBootup()
    {
        return userPrefs.getBoolean("bootup", false);
    }

    public static String getCurrChecker()
    {
        return userPrefs.getString("curr_checker", null);
    }

    /**
     * This getter and the two other health-check getters fall back to HealthCheckConfig constants
     * until saveHealthConfig has run.
     */
    public static int getControlTimerInterval()
    {
        return hudeePrefs.getInt("controlTimerInterval", HealthCheckConfig.DEFAULT_CONTROL_TIMER_INTERVAL);
    }

    public static int getHealthCheckerInterval()
    {
        return hudeePrefs.getInt("healthCheckerInterval", HealthCheckConfig.DEFAULT_HEALTH_CHECKER_INTERVAL);
    }

    public static boolean isHudeeTunnelAvailable()
    {
        return hudeePrefs.getBoolean("huDeeTunnelAvailable", false);
    }

    public static int getHealthMsgTimeout()
    {
        return hudeePrefs.getInt("healthMsgtimeout", HealthCheckConfig.DEFAULT_HEALTH_MSG_TIMEOUT);
    }

    public static boolean isRegistrable()
    {
        return hudeePrefs.getBoolean("registrable", false);
    }

    public static String getClientId()
    {
        return hudeePrefs.getString("client_id", null);
    }

    /**
     * Passing null to putString removes the key, so getClientId returns its null default
     * afterwards.
     */
    public static void clearClientId()
    {
        hudeePrefs.edit().putString("client_id",null).commit();
    }

    public static boolean isHudeeActiveStatus()
    {
        return hudeePrefs.getBoolean("HudeeActiveStatus", false);
    }

    /**
     * Returns an empty string, not null, when nothing has been stored.
     */
    public static String getUserCdk()
    {
        return userPrefs.getString("user_cdk", "");
    }
}
