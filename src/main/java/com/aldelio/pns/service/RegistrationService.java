/*
 * Holds registration state shared by the receivers and services. Two static maps key entries by
 * app ID and are loaded from preferences when the class loads. Registered entries have the form
 * "clientId:targetPackage", and updateSubscription moves one into subscribedApps as
 * "newClientId:targetPackage". hasSubscriptions stays true while either map has entries.
 * onHandleIntent handles REGISTER and UNREGISTER requests from apps. Results and incoming messages
 * go back as permission-guarded broadcasts whose action and category are built from the target
 * package.
 */
package com.aldelio.pns.service;

import android.app.IntentService;
import android.app.PendingIntent;
import android.content.Intent;

import com.aldelio.pns.Application;
import com.aldelio.pns.ByteUtil;
import com.aldelio.pns.Logger;
import com.aldelio.pns.PreferenceUtil;

import java.util.Iterator;
import java.util.Map;

public class RegistrationService extends IntentService {

    public static String deviceId;
    public static String deviceKey;
    public static Map<String, String> registeredApps = null;
    public static Map<String, String> subscribedApps = null;
    /**
     * Kept in step with the maps by the static initializer, storeRegisteredApp and
     * removeRegistration; receivers and PushService read it before acting.
     */
    public static boolean hasSubscriptions = false;
    /**
     * When set, each new registration triggers resubscribeAll for every registered app.
     */
    public static boolean subscribePending = false;

    static {
        deviceId = PreferenceUtil.getDeviceId();
        deviceKey = PreferenceUtil.getDeviceKey();
        registeredApps = PreferenceUtil.loadRegisteredApps();
        subscribedApps = PreferenceUtil.loadSubscribedApps();
        // Both maps are dereferenced here, so the preference loaders must return non-null maps.
        if ((subscribedApps.size() > 0) || (registeredApps.size() > 0)) {
            hasSubscriptions = true;
        }
    }


    public RegistrationService() {
        super(null);
    }

    /**
     * Sends each subscribed package a result carrying the given clientId, with no error and no
     * unregistered flag; neither map is changed.
     */
    public static void unregisterAll(String clientId) {
        Iterator<Map.Entry<String, String>> iterator = subscribedApps.entrySet().iterator();
        while (iterator.hasNext()) {
            String value = iterator.next().getValue();
            if (value != null) {
                // The target is the text after the first ':', so "c1:pkg.a" gives "pkg.a"; with no
                // ':' indexOf returns -1 and the whole value is used.
                sendRegistrationResult(value.substring(value.indexOf(":") + 1), clientId, false, null);
            }
        }
    }

    /**
     * Drops the app from both maps and persists only a map that actually changed. hasSubscriptions
     * is cleared once both maps are empty; clientId is not used.
     */
    public static void removeRegistration(String appId, String clientId) {
        if (subscribedApps.remove(appId) != null) {
            PreferenceUtil.saveSubscribedApps(subscribedApps);
        }
        if (registeredApps.remove(appId) != null) {
            PreferenceUtil.saveRegisteredApps(registeredApps);
        }
        if ((subscribedApps.size() == 0) && (registeredApps.size() == 0)) {
            hasSubscriptions = false;
        }
    }

    /**
     * Only when the stored client ID matches: registered "c1:pkg.a" with clientId "c1" and
     * newClientId "c9" becomes subscribed "c9:pkg.a". Both maps are then saved; on a mismatch
     * nothing changes.
     */
    public static void updateSubscription(String appId, String clientId, String newClientId) {
        String s = getRegisteredClientId(appId, clientId);
        if (s != null) {
            registeredApps.remove(appId);
            subscribedApps.put(appId, newClientId + ":" + s);
            PreferenceUtil.saveRegisteredApps(registeredApps);
            PreferenceUtil.saveSubscribedApps(subscribedApps);
        }
    }

    /**
     * Callers pass the app's package as appId, so the action and category address that package. A
     * null errorStr means success. Exceptions are caught and printed, so a failed send never
     * reaches the caller.
     */
    public static void sendRegistrationResult(String appId, String clientId, boolean isUnregister, String errorStr) {
        try {
            Logger.info("RegistrationService", "register result: target:[" + appId + "]," + "Error code:" + "{" + errorStr + "}");
            // 广播的Action为appId + ".HUDEE_REGISTRATION"
            Intent intent = new Intent(appId + "." + "HUDEE_REGISTRATION");
            // 并且在广播中也规定了Category，也是用此appId 只有符合的广播才能被appid对应的包下的组件接受
            intent.addCategory(appId);
            intent.putExtra("clientId", clientId);
            // 注册出错时带上错误码
            if (errorStr != null) {
                intent.putExtra("error", errorStr);
            }
            // UnRegister的结果
            if (isUnregister) {
                intent.putExtra("unregistered", "1");
            }

            // 带上权限
            Logger.debug("RegistrationService", "[xt] " + appId + " send RegistrationResult to app . permission is ->" + "com.aldelio.pns.permission.C2D_MESSAGE");
            Application.context.sendBroadcast(intent, "com.aldelio.pns.permission.C2D_MESSAGE");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The subscribed entry supplies the package, which becomes the action prefix and category. An
     * ordered broadcast delivers to permitted receivers one at a time, and unknown apps are only
     * logged.
     */
    public static void deliverMessage(String appId, String clientId, byte[] message) {
        try {
            Logger.info("RegistrationService", "notify 3client@app:" + ByteUtil.maskString(clientId) + "@" + ByteUtil.maskString(appId) + ", msg:" + ByteUtil.maskString(new String(message)));
            String subscribedClientId = getSubscribedClientId(appId, clientId);
            if (subscribedClientId == null) {
                Logger.warn("RegistrationService", "app not registered:" + appId);
            } else {
                // 广播的Action为subscribedClientId + ".HUDEE_MESSAGE"
                Intent intent = new Intent(subscribedClientId + "." + "HUDEE_MESSAGE");
                // 并且在广播中也规定了Category，只有符合的广播才能被对应的包下的组件接受
                intent.addCategory(subscribedClientId);
                intent.putExtra("appId", appId);
                // 包含有msg
                intent.putExtra("msg", message);

                // 带上权限
                Logger.debug("RegistrationService", "[xt] " + subscribedClientId + " sendBrodcast app prmission ->" + "com.aldelio.pns.permission.C2D_MESSAGE");
                Application.context.sendOrderedBroadcast(intent, "com.aldelio.pns.permission.C2D_MESSAGE");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the stored target after clientId + ":", or null. A null or empty clientId matches
     * the literal "null" prefix that composeClientEntry writes, so entry "null:pkg.a" with
     * clientId "" returns "pkg.a".
     */
    public static String getRegisteredClientId(String appId, String clientId) {
        String registeredApp = registeredApps.get(appId);
        // 如果是空的，就直接返回null
        if ((registeredApp != null) && (registeredApp.contains(":"))) {
            // 空的client，替换成null
            if ((clientId == null) || ("".equals(clientId))) {
                clientId = "null";
            }
            // 查找以client+“：”开头的
            if (registeredApp.startsWith(clientId + ":")) {
                return registeredApp.substring(1 + clientId.length());
            }
        }
        return null;

    }

    /**
     * Only a non-null value that differs from the cache is persisted, but the cache is always
     * updated, so passing null clears the cached key and keeps the stored one.
     */
    public static void setDeviceKey(String deviceKey) {
        if ((deviceKey != null) && (!deviceKey.equals(RegistrationService.deviceKey))) {
            PreferenceUtil.setDeviceKey(deviceKey);
        }
        RegistrationService.deviceKey = deviceKey;
    }

    private void registerApp(String appId, String clientId, String targetPackage) {
        // Reloaded from preferences, which ParametersSyncReceiver may have changed.
        deviceId = PreferenceUtil.getDeviceId();

        // An app already subscribed under this client ID is answered at once. Otherwise its entry
        // is stored, replacing any earlier one for appId, and a pending resubscribe runs.
        if ((deviceId != null) && (clientId != null) && (getSubscribedClientId(appId, clientId) != null)) {
            Logger.info("RegistrationService", ByteUtil.maskString(clientId) + "@" + ByteUtil.maskString(appId) + " already registered");
            sendRegistrationResult(targetPackage, clientId, false, null);
        } else {
            Logger.info("RegistrationService", "[Wzz]" + ByteUtil.maskString(clientId) + "@" + ByteUtil.maskString(appId) + " no registered");
            storeRegisteredApp(appId, clientId, targetPackage);
            if (subscribePending) {
                SubscriptionService.resubscribeAll();
            }
        }

    }

    /**
     * A null clientId matches any entry and returns the text after the first ':'. A given clientId
     * must match the prefix exactly, so "c1" misses "c10:pkg". Unlike getRegisteredClientId, an
     * empty clientId is not mapped to "null" here.
     */
    public static String getSubscribedClientId(String appId, String clientId) {
        Logger.warn("RegistrationService", "[xt]subscribedAppMap count " + subscribedApps.size() + "---content--->" + subscribedApps.toString());
        String subscribedApp = subscribedApps.get(appId);
        if ((subscribedApp != null) && (subscribedApp.contains(":"))) {
            if (clientId != null) {
                return subscribedApp.startsWith(clientId + ":") ? subscribedApp.substring(clientId.length() + ":".length()) : null;
            } else {
                return subscribedApp.substring(subscribedApp.indexOf(":") + 1);
            }
        }
        return null;
    }

    /**
     * Same rule as setDeviceKey: persist only a new non-null value, always update the cache.
     */
    public static void setDeviceId(String deviceId) {
        if ((deviceId != null) && (!deviceId.equals(RegistrationService.deviceId))) {
            PreferenceUtil.setDeviceId(deviceId);
        }
        RegistrationService.deviceId = deviceId;
    }

    /**
     * Reads both maps from preferences rather than the static copies. If neither map has the app,
     * the package is told at once that it is unregistered. Otherwise an unsubscribe is sent
     * through SubscriptionService and no map is changed here.
     */
    private void unregisterApp(String appId, String clientId, String targetPackage) {
        if ((PreferenceUtil.loadSubscribedApps().get(appId) == null) && (PreferenceUtil.loadRegisteredApps().get(appId) == null)) {
            Logger.debug("RegistrationService", "Target:" + targetPackage + "[" + appId + "]is already unbinded!");
            sendRegistrationResult(targetPackage, null, true, null);
        } else {
            SubscriptionService.sendUnsubscribe(appId, clientId);
        }
    }

    /**
     * A null or empty client ID is stored as the text "null", so every entry has a prefix before
     * ':'. getRegisteredClientId and sendSubscribe recognise that literal.
     */
    private static String composeClientEntry(String clientId, String targetPackage) {
        if ((clientId == null) || ("".equals(clientId))) {
            clientId = "null";
        }
        return clientId + ":" + targetPackage;
    }

    private void storeRegisteredApp(String appId, String clientId, String target) {
        registeredApps.put(appId, composeClientEntry(clientId, target));
        hasSubscriptions = true;
        PreferenceUtil.saveRegisteredApps(registeredApps);
    }

    /**
     * IntentService delivers intents one at a time on its worker thread, but the static fields are
     * also read from other threads.
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        Logger.info("RegistrationService", "receive intent: " + intent);

        String appId = intent.getStringExtra("appId");
        String clintId = intent.getStringExtra("clientId");

        // getTargetPackage of this PendingIntent identifies the calling package; both branches
        // dereference it, so a missing extra throws.
        PendingIntent pendingIntent = intent.getParcelableExtra("app");

        if ("com.aldelio.pns.intent.REGISTER".equals(intent.getAction())) {
            Logger.info("RegistrationService", "register app:" + ByteUtil.maskString(appId) + ", client id:" + ByteUtil.maskString(clintId) + ", intent target package: " + pendingIntent.getTargetPackage());

            registerApp(appId, clintId, pendingIntent.getTargetPackage());

            // Requested after every register, new or not; a new entry has just set
            // hasSubscriptions, which isServiceAllowed requires.
            PushService.startPushService("register app");
        } else if ("com.aldelio.pns.intent.UNREGISTER".equals(intent.getAction())) {
            Logger.info("RegistrationService", "unregister " + ByteUtil.maskString(appId) + ", client id:" + ByteUtil.maskString(clintId) + ", intent target package: " + pendingIntent.getTargetPackage());

            // Without a client ID, the prefix of the stored subscribed entry is used, so
            // "c9:pkg.a" gives "c9".
            if (clintId == null) {
                String client = (String) PreferenceUtil.loadSubscribedApps().get(appId);
                if ((client != null) && (client.contains(":"))) {
                    clintId = client.split(":")[0];
                }
            }
            unregisterApp(appId, clintId, pendingIntent.getTargetPackage());
        }
    }
}
