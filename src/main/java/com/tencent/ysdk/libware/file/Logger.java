/*
 * Static facade that forwards debug, warning and error messages, with or without a tag, straight
 * to the matching Logger2 method; the error overloads also accept a Throwable.
 */
package com.tencent.ysdk.libware.file;

import com.bravavik.android.log.Logger2;

/**
 * 框架库的日志, 输出到 Logger2
 */
public class Logger {

    public static void d(String msg) {
        Logger2.debug(msg);
    }

    public static void d(String tag, String msg) {
        Logger2.debug(tag, msg);
    }

    public static void w(String tag, String msg) {
        Logger2.warn(tag, msg);
    }

    public static void e(String msg) {
        Logger2.error(msg);
    }

    public static void e(String tag, String msg) {
        Logger2.error(tag, msg);
    }

    public static void e(String tag, Throwable e) {
        Logger2.error(tag, e);
    }
}
