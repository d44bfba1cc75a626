/*
 * Answers whether an active network is connected, and resolves the push server address. When the
 * name lookup fails, it falls back to the IP string last stored in preferences.
 */
package com.aldelio.pns;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.net.InetAddress;
import java.net.UnknownHostException;

public class NetworkUtil {
    /**
     * 检查网络是否连接
     */
    public static boolean isNetworkConnected() {
        NetworkInfo info = getActiveNetworkInfo();
        // getActiveNetworkInfo gives null when there is no active network, and that counts as not
        // connected.
        return (info != null && info.isConnected());
    }



    /**
     * 获取服务器的地址:域名解析不到IP地址时,用保存的IP地址(默认为预设地址)代替,
     * 解析成功且与保存的不同则更新保存的IP地址
     * 
     * @return InetAddress 对象
     */
    public static InetAddress resolveServerAddress() {
        InetAddress addr = null;
        try {
            addr = InetAddress.getByName("push-server.example");
            String ip = addr.getHostAddress();

            // A successful lookup keeps the stored IP in step, so a later fallback uses the latest
            // known address.
            if (!PreferenceUtil.getServerIp().equals(ip)) {
                PreferenceUtil.setServerIp(ip);
            }

        } catch (UnknownHostException e) {
            try {
                // The stored or default IP string is tried next; if that also fails, null is
                // returned.
                addr = InetAddress.getByName(PreferenceUtil.getServerIp());
            } catch (UnknownHostException e1) {
                addr = null;
            }
        }

        return addr;
    }

    public static NetworkInfo getActiveNetworkInfo() {
        ConnectivityManager manager = (ConnectivityManager) Application.context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager.getActiveNetworkInfo();
    }


}
