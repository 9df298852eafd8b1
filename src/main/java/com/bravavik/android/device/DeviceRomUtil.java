/*
 * Tells the device maker from Build.MANUFACTURER by a case-insensitive match against a fixed name
 * in each method, so "HUAWEI" and "Huawei" both match; a null manufacturer makes every check
 * false.
 */
package com.bravavik.android.device;

import android.os.Build;

/**
 * 按厂商识别 ROM
 */
public class DeviceRomUtil {

    private static boolean manufacturerIs(String name) {
        return Build.MANUFACTURER != null && Build.MANUFACTURER.equalsIgnoreCase(name);
    }

    public static boolean isHuawei() {
        return manufacturerIs("HUAWEI");
    }

    public static boolean isMeizu() {
        return manufacturerIs("Meizu");
    }

    public static boolean isOppo() {
        return manufacturerIs("OPPO");
    }

    public static boolean isVivo() {
        return manufacturerIs("vivo");
    }

    public static boolean isVendorE() {
        return manufacturerIs("Xiaomi");
    }
}
