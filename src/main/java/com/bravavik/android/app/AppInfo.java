/*
 * Reads the host app's display label, version name and package name from the given Context,
 * turning a missing label or version into an empty string instead of null.
 */
package com.bravavik.android.app;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * 宿主应用的名称与版本
 */
public class AppInfo {

    public static String getAppName(Context context) {
        CharSequence label = context.getApplicationInfo().loadLabel(context.getPackageManager());
        return label == null ? "" : label.toString();
    }

    /** versionName, 读不到时为 "" */
    public static String getAppVersion(Context context) {
        try {
            // Flags 0 asks for no extra data; only versionName is read from the result.
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName == null ? "" : info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** 媒体(游戏)标识: 包名 */
    public static String getMediaType(Context context) {
        return context.getPackageName();
    }
}
