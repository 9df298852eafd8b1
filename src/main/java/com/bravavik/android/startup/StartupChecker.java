/*
 * Runs the startup self-checks that ModuleManager.start calls: required permissions first, then
 * the configured server URL. Problems go through the inherited reportError, so each is logged and
 * toasted rather than thrown, and both checks run even when the first one finds a problem.
 */
package com.bravavik.android.startup;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class StartupChecker extends ConfigChecker
{

    public static void runStartupChecks()
    {
        // Android checks
        checkPermissions();  //  check permissions

        // YSDK Server Checks
        checkServerUrl();
    }

    /**
     * Check if the ysdkconf file YSDK is connected to the correct configuration
     */
    public static void checkServerUrl()
    {
        // An absent key yields "", which matches neither accepted value and is therefore reported.
        String url = com.tencent.ysdk.shell.framework.g.YsdkConfIni.getString("YSDK_URL", "");

        List<String> supportUrlList = new ArrayList<String>();


        supportUrlList.add("https://ysdktest.qq.com");


        supportUrlList.add("https://ysdk.qq.com");


        // Exact, case-sensitive string match against the two accepted values, so a trailing slash
        // or a different scheme fails.
        if (supportUrlList.contains(url) == false)
        {  //  Configuration Error
            reportError("ysdkconf.ini: the YSDK_URL config is bad, u are usring:" + url);
        }
    }

    /**
     * 检查权限
     */
    public static void checkPermissions()
    {
        // Five permissions, each looked up by exact name in the manifest's requested list.
        String[] checkPermissionArray = new String[]{"android.permission.INTERNET", "android.permission.ACCESS_NETWORK_STATE", // Check YSDK permissions
                "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_PHONE_STATE", "android.permission.ACCESS_WIFI_STATE"};

        PackageManager pm = com.tencent.ysdk.shell.framework.ShellEnvironment.getInstance().getContext().getPackageManager();
        String packageName = com.tencent.ysdk.shell.framework.ShellEnvironment.getInstance().getContext().getPackageName();
        try
        {
            // GET_PERMISSIONS is needed for requestedPermissions to be filled in the returned
            // PackageInfo.
            int permissionFlags = PackageManager.GET_PERMISSIONS;
            PackageInfo info = pm.getPackageInfo(packageName, permissionFlags);
            // requestedPermissions is null when the manifest requests none; the empty fallback
            // then makes all five get reported.
            List appPermissionList = Arrays.asList(info.requestedPermissions != null ? info.requestedPermissions : new String[0]);
            for (int i = 0; i < checkPermissionArray.length; i++)
            {
                // Each missing permission is reported on its own, so up to five toasts can queue.
                if (!appPermissionList.contains(checkPermissionArray[i]))
                {
                    reportError("Missing Android Permission " + checkPermissionArray[i]);
                }
            }
        }
        catch (PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
            // If the app's own package cannot be found, this one generic report ends the check and
            // no permission is examined.
            reportError("Check Permission:PackageManager.NameNotFoundException");
        }

    }


}
