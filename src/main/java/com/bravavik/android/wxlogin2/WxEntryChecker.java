/*
 * Checks the manifest entry of the entry activity used for the WX login callback and reports each
 * wrong attribute through reportWxError. It first looks for an app-provided class named
 * "<package>.wxapi.WXEntryActivity" and falls back to an SDK class if there is none. It then reads
 * that class's ActivityInfo under the app's package and checks excludeFromRecents, exported,
 * launchMode and taskAffinity. Finally it probes intent resolution with the configured app id as
 * scheme. A missing declaration or a missing class ends the check with a single report.
 */
package com.bravavik.android.wxlogin2;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.bravavik.android.startup.ConfigChecker;
import com.tencent.ysdk.libware.file.Logger;
import com.tencent.ysdk.shell.framework.ShellEnvironment;

/**
 * 检查WXEntryActivity
 */
public class WxEntryChecker extends ConfigChecker {

    public static void checkWxEntryConfig() {
        Context ctx = ShellEnvironment.getInstance().getContext();
        String pkgName = ctx.getPackageName();

        // Example: for package "com.example.game" the class looked up first is
        // "com.example.game.wxapi.WXEntryActivity".
        String className = pkgName + ".wxapi.WXEntryActivity";
        try {
            Class.forName(className);
        } catch (ClassNotFoundException myClassExe) {
            // fall back to the SDK's own entry activity
            className = "com.tencent.ysdk.module.user.impl.wx.YSDKWXEntryActivity";
        }

        try {
            // This load is repeated so that a missing fallback class also ends in the
            // ClassNotFoundException branch below. The ComponentName on the next line always uses
            // the app's package, even when the class name is the fallback.
            Class.forName(className);
            ActivityInfo info = ctx.getPackageManager().getActivityInfo(new ComponentName(pkgName, className), PackageManager.GET_META_DATA);
            // This is a bit test on info.flags, so only the FLAG_EXCLUDE_FROM_RECENTS bit matters
            // and the other flags are ignored.
            if ((info.flags & ActivityInfo.FLAG_EXCLUDE_FROM_RECENTS) != ActivityInfo.FLAG_EXCLUDE_FROM_RECENTS) {
                reportWxError("AndroidMainfest: the excludeFromRecents of WXEntryActivity must be true");
            }
            if (!info.exported) {
                reportWxError("AndroidMainfest: the exported of WXEntryActivity must be true");
            }

            if (info.launchMode != ActivityInfo.LAUNCH_SINGLE_TOP) {
                reportWxError("AndroidMainfest: the launchMode of WXEntryActivity must be singleTop");
            }

            // Example: package "com.example.game" requires taskAffinity "com.example.game.diff".
            String taskAffinity = pkgName + ".diff";
            if (!info.taskAffinity.equals(taskAffinity)) {
                reportWxError("AndroidMainfest: the taskAffinity of WXEntryActivity must be named as: " + taskAffinity);
            }

            Intent intent;
            String scheme;
            intent = new Intent();
            scheme = ShellEnvironment.getInstance().getWxAppId();
            intent.setData(Uri.parse(scheme + "://"));
            if (!isActivityRegistered(intent, className)) {
                reportWxError("wx appid in ysdkconf.ini must be the same as configed in WXEntryActivity, data android:scheme");
            }
            // The same intent is extended, so this probe needs the scheme, the VIEW action and the
            // DEFAULT category together.
            intent.setAction(Intent.ACTION_VIEW);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            if (!isActivityRegistered(intent, className)) {
                reportWxError("AndroidMainfest: WXEntryActivity Category Error");
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            reportWxError("AndroidMainfest: Lack of activity: " + className);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            reportWxError(" WXEntryActivity.java must be put into package " + ctx.getPackageName() + ".wxapi");
        }
    }

    /**
     * Reports through ConfigChecker.reportError and then logs two help lines under YSDK_CHECK at
     * error level. The help lines are printed once per reported problem.
     */
    public static void reportWxError(String message) {
        ConfigChecker.reportError(message);
        Logger.e("YSDK_CHECK", "* 注意：YSDK配置检测模块检测到您微信接入相关配置错误,请通过下面的链接检查确认：");
        Logger.e("YSDK_CHECK", "* http://wiki.open.qq.com/wiki/%E5%BE%AE%E4%BF%A1%E4%B8%8E%E6%89%8BQ%E6%8E%A5%E5%85%A5#3.2_.E5.BE.AE.E4.BF.A1.E6.8E.A5.E5.85.A5AndroidMainfest.E4.BF.AE.E6.94.B9");
    }
}
