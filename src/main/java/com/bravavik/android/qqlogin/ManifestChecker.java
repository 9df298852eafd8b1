/*
 * Checks that the app's manifest declares the activities QQ login uses, with the settings that
 * login needs. checkManifest gets the app Context from ShellEnvironment and inspects
 * AuthActivity's launch mode and no-history flag. It then inspects AssistActivity's config changes
 * and theme through the inherited ConfigChecker helpers. Last, it checks whether AuthActivity
 * answers a URI built from the configured QQ app id. Hard problems go through reportError2, which
 * both reports the error and logs a documentation notice; failed AssistActivity helper checks only
 * log.
 */
package com.bravavik.android.qqlogin;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.bravavik.android.log.Logger2;
import com.bravavik.android.startup.ConfigChecker;
import com.tencent.ysdk.shell.framework.ShellEnvironment;

public class ManifestChecker extends ConfigChecker {

    static public void checkManifest() {
        Context context = ShellEnvironment.getInstance().getContext();
        String pkgName = context.getPackageName();
        ActivityInfo ai;
        try {
            // An undeclared AuthActivity makes getActivityInfo throw NameNotFoundException, which
            // skips both checks below and lands in the catch that reports it instead.
            ai = context.getPackageManager().getActivityInfo(new ComponentName(pkgName, "com.tencent.tauth.AuthActivity"),
                    PackageManager.GET_META_DATA);
            if (ai.launchMode != ActivityInfo.LAUNCH_SINGLE_TASK) {
                // The launch mode is reported as its raw integer constant, for example 0 for the
                // standard mode, not as a name.
                reportError2("AndroidMainfest: the launchMode of com.tencent.tauth.AuthActivity should be singleTask, now is:" + ai.launchMode);
            }
            if ((ai.flags & 0x80) != 0x80) {/*0x80 即data文档中的ActivityInfo.FLAG_NO_HISTORY */
                reportError2("AndroidMainfest: the noHistory of com.tencent.tauth.AuthActivity must be true");
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            reportError2("AndroidMainfest: activity: com.tencent.tauth.AuthActivityhas not been declared in AndroidMainfest.xml !");
        }
        // Separate try block, so a missing AuthActivity does not stop the AssistActivity and
        // app-id checks.
        try {
            ai = context.getPackageManager().getActivityInfo(new ComponentName(pkgName, "com.tencent.connect.common.AssistActivity"),
                    PackageManager.GET_META_DATA);
            // A false result from either inherited helper leads here only to logConfigError; this
            // method does not call reportError for it.
            if(!checkActivityConfigChanges(ai, "com.tencent.connect.common.AssistActivity")) {
                logConfigError();
            }
            if(!checkActivityTheme(ai, "com.tencent.connect.common.AssistActivity")) {
                logConfigError();
            }

            {//检查appid是否是绑定的appid
                // This block sits inside the AssistActivity try, so an undeclared AssistActivity
                // throws before it and the app-id checks are skipped too.
                Intent it = new Intent();
                String url = "tencent" + ShellEnvironment.getInstance().getQqAppId() + "://";
                it.setData(Uri.parse(url));
                if (!isActivityRegistered(it, "com.tencent.tauth.AuthActivity")) {
                    reportError2("AndroidMainfest: QQ AppID in ysdkconf.ini " + " must be the same as configed in AndroidMainfest.xml");
                }

                // The same Intent is extended rather than rebuilt, so the second check requires
                // the data URI, ACTION_VIEW and both categories together.
                it.setAction(Intent.ACTION_VIEW);
                it.addCategory(Intent.CATEGORY_DEFAULT);
                it.addCategory(Intent.CATEGORY_BROWSABLE);
                if (!isActivityRegistered(it, "com.tencent.tauth.AuthActivity")) {
                    reportError2("AndroidMainfest: AuthActivity Category Error");
                }

            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            reportError2("AndroidMainfest: activity: com.tencent.connect.common.AssistActivityhas not been declared in AndroidMainfest.xml !");
        }
    }

    /**
     * Writes two warnings under YSDK_CHECK: a notice that the QQ access configuration is wrong,
     * then a documentation reference. It runs after every reportError2 call and after each failed
     * AssistActivity helper check.
     */
    public static void logConfigError() {
        Logger2.w(
                "YSDK_CHECK",
                "* 注意：YSDK配置检测模块检测到您QQ接入相关配置错误,请通过下面的链接检查确认："
        );
        Logger2.w(
                "YSDK_CHECK",
                "* http://wiki.open.qq.com/wiki/%E5%BE%AE%E4%BF%A1%E4%B8%8E%E6%89%8BQ%E6%8E%A5%E5%85%A5#3.1_.E6.89.8BQ.E6.8E.A5.E5.85.A5AndroidMainfest.E4.BF.AE.E6.94.B9"
        );
    }

    /**
     * Reports through the inherited reportError first, then logs the documentation notice.
     */
    public static void reportError2(String errorMsg)
    {
        reportError(errorMsg);
        logConfigError();
    }
}
