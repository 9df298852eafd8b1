/*
 * Gathers device fields for reporting: build strings with null turned into "", the Android ID,
 * screen metrics and locally derived identifiers. The qimei values are MD5 hex strings of a
 * literal prefix, the Android ID and the model, so they stay the same for as long as those two do.
 */
package com.bravavik.android.device;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;

import com.bravavik.android.crypto.Md5Hasher;
import com.tencent.ysdk.shell.framework.ShellEnvironment;

/**
 * 设备信息. 设备标识 qimei 由 Android ID 派生
 */
public class DeviceInfo2 {

    public static String getBrand() {
        return Build.BRAND == null ? "" : Build.BRAND;
    }

    public static String getModel() {
        return Build.MODEL == null ? "" : Build.MODEL;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE == null ? "" : Build.VERSION.RELEASE;
    }

    public static int getCpuCoreNumber() {
        return Runtime.getRuntime().availableProcessors();
    }

    public static String getAndroidId(Context context) {
        if (context == null) {
            return "";
        }
        // A null result is turned into "", so the hashes below never get the text "null" from
        // string joining.
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /** 外部存储上的 Android ID 备份: 与 Android ID 相同 */
    public static String getAndroidIdSdcard(Context context) {
        return getAndroidId(context);
    }

    /** 16 位设备标识 */
    public static String getQimei() {
        // The first 16 of the digest's 32 hex characters; the input is the prefix, the Android ID
        // and the model joined with no separator.
        return Md5Hasher.md5("qimei" + getAndroidId(ShellEnvironment.getInstance().getContext()) + getModel()).substring(0, 16);
    }

    /** 36 位设备标识 */
    public static String getQimei36() {
        String h = Md5Hasher.md5("qimei36" + getAndroidId(ShellEnvironment.getInstance().getContext()) + getModel());
        // The 32-character hex digest is doubled and cut at 36, so the result is the full digest
        // followed by its first 4 characters again.
        return (h + h).substring(0, 36);
    }

    public static String getQId() {
        return getQimei();
    }

    public static String getDeviceId() {
        return getQimei();
    }

    /** 本机不提供 OAID */
    public static String getOaid() {
        return "";
    }

    /** API 29 起应用读不到 IMEI */
    public static String getImei2(Context context) {
        return "";
    }

    /** Configuration.ORIENTATION_* */
    public static int getOrientation(Context context) {
        return context.getResources().getConfiguration().orientation;
    }

    public static int getScreenOrientation(Activity activity) {
        // With no Activity, the shell's screen orientation is used instead of a Context's
        // configuration.
        return activity == null ? ShellEnvironment.getInstance().getScreen().getOrientation() : getOrientation(activity);
    }

    /** "宽*高" 像素 */
    public static String getResolution(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels + "*" + dm.heightPixels;
    }

    public static int getDpi(Context context) {
        return context.getResources().getDisplayMetrics().densityDpi;
    }

    public static String getDeviceInfo(Context context) {
        return "brand=" + getBrand() + "&model=" + getModel() + "&os=" + getOsVersion()
                + "&resolution=" + getResolution(context);
    }
}
