/*
 * Reports whether certain apps are installed as 1 or 0, each getter passing a fixed package name
 * to PackageUtil, which answers null when the package is absent.
 */
package com.bravavik.android.app;

/**
 * 相关应用是否已安装: 1 已安装, 0 未安装
 */
public class InstallInfo {

    private static int installed(String packageName) {
        return PackageUtil.getPackageInfo(packageName) != null ? 1 : 0;
    }

    public static int getQqInstall() {
        return installed("com.tencent.mobileqq");
    }

    public static int getQqLiveInstall() {
        return installed("com.tencent.qqlive");
    }

    public static int getQqBrowserInstall() {
        return installed("com.tencent.mtt");
    }

    public static int getYybInstall() {
        return installed(PackageUtil.YYB_PACKAGE);
    }
}
