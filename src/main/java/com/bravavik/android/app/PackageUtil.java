/*
 * Looks up PackageInfo for a package name through the shell's context and turns PackageManager's
 * NameNotFoundException into a null result; InstallInfo relies on that null to report an app as
 * missing.
 */
package com.bravavik.android.app;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * 已安装应用的包信息
 */
public class PackageUtil {

    /** 应用商店的包名 */
    public static final String YYB_PACKAGE = "com.tencent.android.qqdownloader";

    /** 包信息, 未安装时为 null */
    public static PackageInfo getPackageInfo(String packageName) {
        try {
            return AppHolder.getContext().getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static PackageInfo getYybPackageInfo() {
        return getPackageInfo(YYB_PACKAGE);
    }
}
