/*
 * Static manifest checks that log problems and can show them to the user. Failures go through
 * reportError or showError, which log under the YSDK_CHECK tag and may show a long toast that uses
 * the ShellEnvironment context. isActivityRegistered resolves an intent against the app's own
 * package, while the theme and configChanges checks inspect an ActivityInfo supplied by the
 * caller. Those two report and then return false when a check fails.
 */
package com.bravavik.android.startup;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.widget.Toast;

import com.bravavik.android.log.Logger2;

import java.util.Iterator;
import java.util.List;

public abstract class ConfigChecker {
    /**
     * Always shows the toast as well as logging; call showError with false to log only.
     */
    public static void reportError(String errorMsg) {
        showError(errorMsg, true);
    }

    /**
     * Logs the error and optionally shows it in a toast
     */
    public static void showError(String errorMsg, boolean showToast) {
        Logger2.error("YSDK_CHECK", "YSDK Error: " + errorMsg);
        // The toast text is a fixed prefix followed by the same message that was logged.
        if (showToast)
            Toast.makeText(com.tencent.ysdk.shell.framework.ShellEnvironment.getInstance().getContext(), "YSDK配置自检发现配置错误,请结合日志进一步分析 \nYSDK Error: " + errorMsg, Toast.LENGTH_LONG).show();
    }

    /**
     * Check if the Activity is registered AndroidMainfest.xml configuration file
     */
    public static boolean isActivityRegistered(Intent intent, String acticityName) {
        // When no PackageManager is available, this returns false before the intent is changed.
        PackageManager packageManager = com.tencent.ysdk.shell.framework.ShellEnvironment.getInstance().getContext().getPackageManager();
        if (packageManager == null) {
            Logger2.error("YSDK_CHECK", "PackageManager is null, check fail.");
            return false;
        }
        boolean result = false;
        // Changes the caller's intent: it stays limited to this app's package after the call
        // returns, so only this app's activities can resolve.
        intent.setPackage(com.tencent.ysdk.shell.framework.ShellEnvironment.getInstance().getContext().getPackageName());
        // MATCH_DEFAULT_ONLY keeps only activities whose intent filter includes the default
        // category, so a filter without that category is reported as unregistered.
        List resInfo = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        boolean found = false;

        String yybPackageName = com.tencent.ysdk.shell.framework.ShellEnvironment.getInstance().getContext().getPackageName();
        for (Iterator it = resInfo.iterator(); it.hasNext(); ) {
            ResolveInfo info = (ResolveInfo) it.next();
            // Both package and class must match. ActivityInfo.name holds the fully qualified class
            // name, so activityName needs that form, not a short leading-dot form. An empty result
            // list leaves result false.
            if (yybPackageName.equals(info.activityInfo.packageName) && acticityName.equals(info.activityInfo.name)) {
                result = true;
                found = true;
                break;
            }
        }

        // Here a failure is only logged; no toast is shown, unlike in the theme and configChanges
        // checks.
        if (!found) {
            Logger2.error("YSDK_CHECK", "the intent-filter of " + acticityName
                    + " has not be configured correctly");
        }

        return result;
    }


    /**
     * Check if the theme configuration is correct
     */
    public static boolean checkActivityTheme(ActivityInfo activityInfo, String activityName) {
        // The theme id must be exactly equal, so a custom theme that inherits from
        // Theme_Translucent_NoTitleBar still fails.
        if (activityInfo.theme != android.R.style.Theme_Translucent_NoTitleBar) {
            reportError("AndroidMainfest: the theme of " + activityName
                    + " must be Theme.Translucent.NoTitleBar");
            return false;
        }

        return true;
    }

    /**
     * Check if the screen rotation configuration is correct
     */
    public static boolean checkActivityConfigChanges(ActivityInfo activityInfo, String activityName) {
        // Below API 13 the screenSize flag does not exist, so only orientation and keyboardHidden
        // are required there.
        int requiredConfig = 0;
        if (android.os.Build.VERSION.SDK_INT < 13) {
            requiredConfig = ActivityInfo.CONFIG_ORIENTATION | ActivityInfo.CONFIG_KEYBOARD_HIDDEN;
        } else {
            requiredConfig = ActivityInfo.CONFIG_ORIENTATION | ActivityInfo.CONFIG_KEYBOARD_HIDDEN
                    | ActivityInfo.CONFIG_SCREEN_SIZE;
        }
        // Every required bit must be set, and extra bits are ignored. For example, on API 13 or
        // later, configChanges of orientation|keyboardHidden lacks screenSize, so the masked value
        // differs from requiredConfig and the check fails.
        if ((activityInfo.configChanges & requiredConfig) != requiredConfig) {
            if (android.os.Build.VERSION.SDK_INT < 13) {
                reportError("AndroidMainfest: the configChanges of " + activityName
                        + " must be orientation|keyboardHidden");
            } else {
                reportError("AndroidMainfest: the configChanges of " + activityName
                        + " must be orientation|screenSize|keyboardHidden");
            }
            return false;
        }

        return true;
    }

    /**
     * Ignores both arguments and always returns true.
     */
    public static boolean isActivityValid(ActivityInfo activityInfo, String activityName) {
        return true;
    }

}
