/*
 * Reads and writes the SDK's private preferences file named by PREFS_NAME, fetched from the shell
 * context on each call. The typed put and get choose the SharedPreferences method from the runtime
 * class of the value or of the default.
 */
package com.bravavik.android.common;

import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.ysdk.shell.framework.ShellEnvironment;

/**
 * SDK 的 SharedPreferences 读写
 */
public class PrefUtils {

    public static final String PREFS_NAME = "ysdk_prefs";

    private static SharedPreferences prefs() {
        return ShellEnvironment.getInstance().getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static String getString(String key) {
        return prefs().getString(key, "");
    }

    public static void putString(String key, String value) {
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // following getString already sees the new value.
        prefs().edit().putString(key, value).apply();
    }

    public static String getString(SharedPreferences sp, String key, String def) {
        return sp.getString(key, def);
    }

    public static void putString(SharedPreferences sp, String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    /** 按 value 的类型写入 */
    public static void put(String key, Object value) {
        SharedPreferences.Editor editor = prefs().edit();
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            // Any other type, null included, is stored as its String.valueOf text, so a null value
            // is saved as the string "null".
            editor.putString(key, String.valueOf(value));
        }
        editor.apply();
    }

    /** 按 def 的类型读出 */
    public static Object get(String key, Object def) {
        SharedPreferences sp = prefs();
        // The default's class must match the type stored under the key; SharedPreferences throws
        // ClassCastException when, for example, an Integer default is used for a key written as a
        // string.
        if (def instanceof Integer) {
            return sp.getInt(key, (Integer) def);
        } else if (def instanceof Long) {
            return sp.getLong(key, (Long) def);
        } else if (def instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) def);
        } else if (def instanceof Float) {
            return sp.getFloat(key, (Float) def);
        }
        return sp.getString(key, def == null ? null : def.toString());
    }
}
