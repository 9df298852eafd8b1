/*
 * Describes the current connection from ConnectivityManager's active network and the SIM operator
 * from TelephonyManager, giving "none", "" or -1 instead of null when a service or a network is
 * missing.
 */
package com.bravavik.android.device;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * 网络信息
 */
public class NetworkUtil {

    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    /** "wifi"、移动网络的接入点名或 "none" */
    public static String getApn(Context context) {
        NetworkInfo info = activeNetwork(context);
        if (info == null || !info.isConnected()) {
            return "none";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "wifi";
        }
        // Mobile networks report the access point name in extra info; when that is absent the type
        // name, such as "MOBILE", is used and lower-cased to "mobile".
        String name = info.getExtraInfo() != null ? info.getExtraInfo() : info.getTypeName();
        return name == null ? "" : name.toLowerCase();
    }

    /** 运营商代码 (MCC+MNC), 没有时为 "" */
    public static String getOperator(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String op = tm == null ? null : tm.getSimOperator();
        return op == null ? "" : op;
    }

    /** ConnectivityManager.TYPE_*, 无网络时为 -1 */
    public static int getNetworkType(Context context) {
        NetworkInfo info = activeNetwork(context);
        // Unlike getApn this does not check isConnected, so an active network that is not
        // connected still gives its type.
        return info == null ? -1 : info.getType();
    }
}
