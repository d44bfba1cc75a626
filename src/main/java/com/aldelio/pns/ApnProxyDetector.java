/*
 * Reads the proxy column of the device's preferred APN from the telephony content provider, then
 * classifies the current mobile connection by comparing that proxy with two fixed address
 * literals. detectWapType calls getApnProxy, which does the query and always closes the cursor in
 * its finally block.
 */
package com.aldelio.pns;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

public class ApnProxyDetector {
    public ApnProxy getApnProxy(Context context) {
        final Uri DEFAULTPROXY_URI = Uri.parse("content://telephony/carriers/preferapn");
        Cursor query = null;
        ApnProxy apn = null;
        try {
            // 在APN Table查询
            query = context.getContentResolver().query(DEFAULTPROXY_URI, null, null, null, null);
            if (query != null) {
                // The result of moveToFirst is not checked. If getString below throws, the catch
                // only logs it, and the ApnProxy already created is returned with proxy still
                // null.
                query.moveToFirst();
                apn = new ApnProxy(this);
                apn.proxy = query.getString(query.getColumnIndex("proxy"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (query != null) {
                query.close();
            }
        }
        return apn;
    }

    public WapType detectWapType() {
        // Only a non-WIFI type name leads to the APN check; WIFI goes straight to NONE.
        if (!NetworkUtil.getActiveNetworkInfo().getTypeName().equals("WIFI")) {
            ApnProxy apn = getApnProxy(Application.context);
            String proxy = apn == null ? null : apn.proxy;
            Logger.e("TAG", proxy);
            // A null proxy, from a failed or empty query, matches neither literal and gives NONE.
            if ("10.0.0.172".equals(proxy)) {
                Logger.w("WapUtil", "Current network type --> Wap");
                return WapType.UNIWAP_CMWAP;
            } else if ("10.0.0.200".equals(proxy)) {
                Logger.w("WapUtil", "Current network type --> Telecom CTWap");
                return WapType.CTWAP;
            } else {
                return WapType.NONE;
            }

        }
        return WapType.NONE;
    }
}
