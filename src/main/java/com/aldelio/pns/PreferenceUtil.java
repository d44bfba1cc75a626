/*
 * Reads and writes settings in the private "global" SharedPreferences file, and each setter
 * commits synchronously. Scalar values are stored directly. The app maps are stored as JSON object
 * strings by saveMap and read back by loadMap, which turns every value into a String.
 */
package com.aldelio.pns;

import android.content.Context;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 对保存在sharepreference里的值进行操作
 */
public class PreferenceUtil {

    public static int getHeartBeatInterval() {
        // The default is 187 when nothing was ever set; PushManager treats the value as seconds
        // and multiplies it by 1000 for its alarm.
        return Application.context.getSharedPreferences("global", Context.MODE_PRIVATE).getInt(
                "heart_beat_interval", 187);
    }

    public static void setHeartBeatInterval(int heartBeatInterval) {
        Application.context.getSharedPreferences("global", Context.MODE_PRIVATE).edit()
                .putInt("heart_beat_interval", heartBeatInterval).commit();
    }

    public static void setDeviceId(String deviceId) {
        Application.context.getSharedPreferences("global", Context.MODE_PRIVATE).edit()
                .putString("device_id", deviceId).commit();
    }

    private static void saveMap(String key, Map map) {
        // The whole map is serialized as one JSON object and replaces any earlier value under the
        // same key.
        JSONObject jsonObject = new JSONObject(map);
        String value = jsonObject.toString();
        Logger.i("PreferenceUtil", "saved " + key + ":" + value);
        Application.context.getSharedPreferences("global", Context.MODE_PRIVATE).edit()
                .putString(key, value).commit();
    }

    public static void saveRegisteredApps(Map appStates) {
        // loadRegisteredApps reads this map back under the same key.
        saveMap("registered_apps", appStates);
    }

    public static String getDeviceId() {
        // Returns null until setDeviceId has stored a value.
        return Application.context.getSharedPreferences("global", Context.MODE_PRIVATE).getString(
                "device_id", null);
    }

    public static void setDeviceKey(String deviceKey) {
        Application.context.getSharedPreferences("global", Context.MODE_PRIVATE).edit()
                .putString("device_key", deviceKey).commit();
    }

    public static void saveSubscribedApps(Map appStates) {
        saveMap("subscribed_apps", appStates);
    }

    public static String getDeviceKey() {
        return Application.context.getSharedPreferences("global", Context.MODE_PRIVATE).getString(
                "device_key", null);
    }

    public static void setServerIp(String ipAddr) {
        Application.context.getSharedPreferences("global", Context.MODE_PRIVATE).edit()
                .putString("server_ip", ipAddr).commit();
    }

    public static String getServerIp() {
        // The built-in default is returned until setServerIp stores a resolved address;
        // NetworkUtil uses this as its fallback.
        return Application.context.getSharedPreferences("global", Context.MODE_PRIVATE).getString(
                "server_ip", "203.0.113.71");
    }

    /**
     * Port of the push server, 443 when never set.
     */
    public static int getServerPort() {
        return Application.context.getSharedPreferences("global", Context.MODE_PRIVATE).getInt(
                "server_port", 443);
    }

    public static void setLastVersion(String lastVersion) {
        Application.context.getSharedPreferences("global", Context.MODE_PRIVATE).edit()
                .putString("last_version", lastVersion).commit();
    }

    public static String getLastVersion() {
        // Returns "1" until setLastVersion has stored a value.
        return Application.context.getSharedPreferences("global", Context.MODE_PRIVATE).getString(
                "last_version", "1");
    }

    private static Map loadMap(String key) {
        String json = Application.context.getSharedPreferences("global", Context.MODE_PRIVATE)
                .getString(key, "{}");
        // Each load builds a new map, so changing it does not touch the stored value until saveMap
        // is called.
        Map ret = new HashMap(8);
        try {
            JSONObject jsonObj = new JSONObject(json);
            for (Iterator keys = jsonObj.keys(); keys.hasNext();) {
                String k = (String) keys.next();
                // getString converts non-string JSON values to their text form, so a stored number
                // comes back as a String.
                ret.put(k, jsonObj.getString(k));
            }
        } catch (JSONException e) {
            // On malformed JSON the error is only logged, and the map built so far is returned,
            // which is empty when parsing itself failed.
            e.printStackTrace();
        }
        Logger.i("PreferenceUtil", "load " + key + " as " + ret);
        return ret;
    }

    public static Map loadRegisteredApps() {
        return loadMap("registered_apps");
    }

    public static Map loadSubscribedApps() {
        return loadMap("subscribed_apps");
    }

}
