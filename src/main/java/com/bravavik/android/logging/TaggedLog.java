/*
 * Wraps each android.util.Log level in a pair of methods, one with and one without a Throwable,
 * and prefixes every tag through withTagPrefix so all of these entries can be filtered together;
 * each method returns Log's own int result.
 */
package com.bravavik.android.logging;

import android.util.Log;

/**
 * 加Tag前缀的日志
 */
public class TaggedLog {

    public static int debug(String tag, String msg) {
        return Log.d(withTagPrefix(tag), msg);
    }

    public static int debug(String tag, String msg, Throwable throwable) {
        return Log.d(withTagPrefix(tag), msg, throwable);
    }

    public static int error(String tag, String msg) {
        return Log.e(withTagPrefix(tag), msg);
    }

    public static int error(String tag, String msg, Throwable throwable) {
        return Log.e(withTagPrefix(tag), msg, throwable);
    }

    public static int info(String tag, String msg) {
        return Log.i(withTagPrefix(tag), msg);
    }

    public static int info(String tag, String msg, Throwable throwable) {
        return Log.i(withTagPrefix(tag), msg, throwable);
    }

    public static int verbose(String tag, String msg) {
        return Log.v(withTagPrefix(tag), msg);
    }

    public static int verbose(String tag, String msg, Throwable throwable) {
        return Log.v(withTagPrefix(tag), msg, throwable);
    }

    /**
     * For tag "Login" this gives "_V_Login"; a null tag gives "_V_null" through string
     * concatenation.
     */
    public static String withTagPrefix(String tag) {
        return "_V_" + tag;
    }

    public static int warn(String tag, String msg) {
        return Log.w(withTagPrefix(tag), msg);
    }

    public static int warn(String tag, String msg, Throwable throwable) {
        return Log.w(withTagPrefix(tag), msg, throwable);
    }

}
