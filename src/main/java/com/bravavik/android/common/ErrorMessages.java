/*
 * Builds the text shown when a module is absent, and offers lenient conversions. The four message
 * methods all return the same text, parseInt and toInt fall back to a default instead of throwing,
 * and bundle extras become a string map.
 */
package com.bravavik.android.common;

import android.os.Bundle;

import java.util.Calendar;
import java.util.HashMap;

/**
 * 通用的提示文案与数值转换
 */
public class ErrorMessages {

    /** 模块未加载时调用某方法的提示 */
    public static String moduleUnavailable(String method) {
        return "module is not available, can not call " + method;
    }

    public static String moduleMissing(String method) {
        return moduleUnavailable(method);
    }

    public static String forMethod(String method) {
        return moduleUnavailable(method);
    }

    public static String message(String method) {
        return moduleUnavailable(method);
    }

    public static int parseInt(String s, int def) {
        if (s == null) {
            return def;
        }
        try {
            // Trimming first lets " 42 " parse to 42, while "4x" or "" throw NumberFormatException
            // and return def.
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public static int toInt(String s, int def) {
        return parseInt(s, def);
    }

    public static String fromBoolean(boolean b) {
        return b ? "1" : "0";
    }

    /** 时间戳(毫秒)是否在今天 */
    public static boolean isToday(long timeMillis) {
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(timeMillis);
        // Compares calendar year and day of year in the device's default time zone, so 23:59
        // yesterday against 00:01 today gives false although only two minutes apart.
        return now.get(Calendar.YEAR) == then.get(Calendar.YEAR)
                && now.get(Calendar.DAY_OF_YEAR) == then.get(Calendar.DAY_OF_YEAR);
    }

    /** Bundle 中的每一项转为字符串 */
    public static HashMap<String, String> toExtInfo(Bundle bundle) {
        HashMap<String, String> map = new HashMap<String, String>();
        if (bundle != null) {
            for (String key : bundle.keySet()) {
                Object value = bundle.get(key);
                // Null values become ""; every other value uses toString, so an int 5 is stored as
                // "5".
                map.put(key, value == null ? "" : value.toString());
            }
        }
        return map;
    }

    public static HashMap<String, String> extInfo(Bundle bundle) {
        return toExtInfo(bundle);
    }
}
