/*
 * Checks at runtime that the host app's manifest requests a fixed set of permissions and declares
 * the payment activities with the attributes they need, by asking PackageManager about the app's
 * own package. checkAllActivities takes the Context and package name from ShellEnvironment and
 * runs the four activity checks in a fixed order. Each check keeps going after a failed attribute,
 * so one activity can produce several reports. Errors go through reportError3, which forwards to
 * ConfigChecker.reportError and then logs help text. An undeclared activity shows up as
 * NameNotFoundException and is reported rather than rethrown.
 */
package com.bravavik.android.manifestcheck;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.WindowManager;

import com.bravavik.android.log.Logger2;
import com.bravavik.android.startup.ConfigChecker;
import com.tencent.ysdk.shell.framework.ShellEnvironment;

import java.util.Arrays;
import java.util.List;

public class ManifestChecker extends ConfigChecker {

    public static void checkPermissions() {
        String[] permissions = new String[]{"android.permission.INTERNET", "android.permission.ACCESS_NETWORK_STATE", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_PHONE_STATE", "android.permission.ACCESS_WIFI_STATE"};
        PackageManager pm = ShellEnvironment.getInstance().getContext().getPackageManager();
        String appPkgName = ShellEnvironment.getInstance().getContext().getPackageName();
        try {
            PackageInfo info = pm.getPackageInfo(appPkgName, PackageManager.GET_PERMISSIONS);
            // requestedPermissions is null when the manifest requests none, and the empty array
            // keeps contains() from failing. In that case every entry above is reported; an app
            // that requests only INTERNET gets four separate reports.
            List<String> requiredPermissions = Arrays.asList(info.requestedPermissions != null ? info.requestedPermissions : new String[0]);
            int permissionNum = permissions.length;
            for (int i = 0; i < permissionNum; ++i) {
                if (!requiredPermissions.contains(permissions[i])) {
                    reportError3("Missing Android Permission " + permissions[i]);
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            // A failed lookup of the app's own package produces one general report instead of one
            // per permission.
            e.printStackTrace();
            reportError3("Parse Android Permission error");
        }
    }

    public static void checkJsBridgeActivity(Context ctx, String pkgName) {
        String className = "com.tencent.midas.jsbridge.APWebJSBridgeActivity";
        try {
            // getActivityInfo throws NameNotFoundException when no activity with this class name
            // is declared under pkgName, which sends control to the catch below.
            ActivityInfo info = ctx.getPackageManager().getActivityInfo(new ComponentName(pkgName, className), PackageManager.GET_META_DATA);

            // A false result only adds help text here; this method reports no error of its own for
            // the theme.
            boolean isTranslucent = ConfigChecker.checkActivityTheme(info, className);
            if(!isTranslucent){
                logHelpLinks();
            }

            // softInputMode holds the state bits and the adjust bits together, so this exact
            // comparison also fails when stateAlwaysHidden is combined with an adjust flag such as
            // adjustResize.
            if (info.softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN) {
                reportError3("AndroidMainfest: the windowSoftInputMode of " + className + " must be :stateAlwaysHidden");
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            reportError3("AndroidMainfest: activity: " + className + "has not been declared in AndroidMainfest.xml !");
        }
    }

    public static void checkAllActivities() {
        Context ctx = ShellEnvironment.getInstance().getContext();
        String pkgName = ctx.getPackageName();
        checkPayProxyActivity(ctx, pkgName);
        checkWxPayActivity(ctx, pkgName);
        checkQQWalletActivity(ctx, pkgName);
        checkJsBridgeActivity(ctx, pkgName);
    }

    /**
     * Runs the config-changes check, then isActivityValid, then the theme check, all on the same
     * ActivityInfo. A false result from either boolean check only logs the help text again.
     */
    public static void checkPayProxyActivity(Context ctx, String pkgName) {
        String className = "com.tencent.midas.proxyactivity.APMidasPayProxyActivity";
        try {
            ActivityInfo info = ctx.getPackageManager().getActivityInfo(new ComponentName(pkgName, className), PackageManager.GET_META_DATA);
            boolean isConfigChange = ConfigChecker.checkActivityConfigChanges(info, className);
            if(!isConfigChange){
                logHelpLinks();
            }
            ConfigChecker.isActivityValid(info, className);
            boolean isTranslucent = ConfigChecker.checkActivityTheme(info, className);
            if(!isTranslucent){
                logHelpLinks();
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            reportError3("AndroidMainfest: activity: " + className + "has not been declared in AndroidMainfest.xml !");
        }
    }

    /**
     * Every reported error is followed by the help lines, so several errors in one run print them
     * several times.
     */
    public static void reportError3(String message)
    {
        ConfigChecker.reportError(message);
        logHelpLinks();
    }

    /**
     * Writes two lines under the YSDK_CHECK tag. It is called after each reported error and also
     * on its own when a theme or config-changes check returns false.
     */
    public static void logHelpLinks(){
        Logger2.log("YSDK_CHECK", "* 注意：YSDK配置检测模块检测到您支付接入相关配置错误,请通过下面的链接检查确认：");
        Logger2.log("YSDK_CHECK", "* http://wiki.open.qq.com/wiki/%E6%94%AF%E4%BB%98%EF%BC%88Midas%EF%BC%89%E6%8E%A5%E5%85%A5#2.1_Midas.E6.8E.A5.E5.85.A5AndroidMainfest.E4.BF.AE.E6.94.B9");
    }
    public static void checkQQWalletActivity(Context ctx, String pkgName) {
        String className = "com.tencent.midas.qq.APMidasQQWalletActivity";
        try {
            ActivityInfo info = ctx.getPackageManager().getActivityInfo(new ComponentName(pkgName, className), PackageManager.GET_META_DATA);

            boolean isConfigChange = ConfigChecker.checkActivityConfigChanges(info, className);
            if(!isConfigChange){
                logHelpLinks();
            }
            boolean isTranslucent = ConfigChecker.checkActivityTheme(info, className);
            if(!isTranslucent){
                logHelpLinks();
            }

            // launchMode must equal singleTop exactly; standard, singleTask and singleInstance are
            // all reported.
            if (info.launchMode != ActivityInfo.LAUNCH_SINGLE_TOP) {
                reportError3("AndroidMainfest: the launchMode of " + className + " must be singleTop");
            }
            if (!info.exported) {
                reportError3("AndroidMainfest: the exported of " + className + " must be true");
            }

            Intent intent;
            intent = new Intent();
            String scheme = "qwalletYOUR_QQ_APP_ID";
            // The first probe carries only data with this scheme, so it tests whether the activity
            // resolves for that scheme at all.
            intent.setData(Uri.parse(scheme + "://"));
            if (!ConfigChecker.isActivityRegistered(intent, className)) {
                reportError3("AndroidMainfest: android:scheme of " + className + "  must be the same as " + scheme);
            }

            // The same intent is extended rather than rebuilt, so this second probe needs the
            // scheme as well as the action and both categories. A category error is only told
            // apart from a scheme error when the first probe passed.
            intent.setAction(Intent.ACTION_VIEW);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            if (!ConfigChecker.isActivityRegistered(intent, className)) {
                reportError3("AndroidMainfest: " + className + " Category Error");
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            reportError3("AndroidMainfest: activity: " + className + "has not been declared in AndroidMainfest.xml !");
        }
    }

    /**
     * For this activity only the theme and the exported flag are checked; there is no launchMode
     * or scheme probe.
     */
    public static void checkWxPayActivity(Context ctx, String pkgName) {
        String className = "com.tencent.midas.wx.APMidasWXPayActivity";
        try {
            ActivityInfo info = ctx.getPackageManager().getActivityInfo(new ComponentName(pkgName, className), PackageManager.GET_META_DATA);

            boolean isTranslucent = ConfigChecker.checkActivityTheme(info, className);
            if(!isTranslucent){
                logHelpLinks();
            }

            if (!info.exported) {
                reportError3("AndroidMainfest: the exported of " + className + " must be true");
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            reportError3("AndroidMainfest: activity: " + className + "has not been declared in AndroidMainfest.xml !");
        }
    }
}
