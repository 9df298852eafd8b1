/*
 * Sends SDK logs to android.util.Log. Each level has many alias methods that all end in one of a
 * few Log calls. Overloads without a tag use the default tag. dumpIntent writes an Intent's
 * action, data and extras as one debug line.
 */
package com.bravavik.android.log;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

/**
 * SDK 日志: 不带 tag 的调用记在 "YSDK" 下
 */
public class Logger2 {

    /**
     * The default tag used by every overload that takes no tag.
     */
    public static final String TAG = "YSDK";

    public static void info(String tag, String msg) {
        // String.valueOf turns a null message into the text "null", so nothing null reaches Log.
        Log.i(tag, String.valueOf(msg));
    }

    /**
     * This and the methods below are aliases that differ only in name or in using the default tag;
     * for example, log(msg) equals info(TAG, msg).
     */
    public static void i(String tag, String msg) {
        info(tag, msg);
    }

    public static void infoTag(String tag, String msg) {
        info(tag, msg);
    }

    public static void print(String msg) {
        info(TAG, msg);
    }

    public static void print(String tag, String msg) {
        info(tag, msg);
    }

    public static void log(String msg) {
        info(TAG, msg);
    }

    public static void log(String tag, String msg) {
        info(tag, msg);
    }

    public static void logWithTag(String tag, String msg) {
        info(tag, msg);
    }

    public static void notice(String msg) {
        info(TAG, msg);
    }

    public static void notice(String tag, String msg) {
        info(tag, msg);
    }

    public static void debug(String msg) {
        debug(TAG, msg);
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void trace(String msg) {
        // Verbose is available only under the default tag.
        Log.v(TAG, String.valueOf(msg));
    }

    public static void warn(String msg) {
        warn(TAG, msg);
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void w(String msg) {
        warn(TAG, msg);
    }

    public static void w(String tag, String msg) {
        warn(tag, msg);
    }

    public static void warnTag(String tag, String msg) {
        warn(tag, msg);
    }

    public static void warnMsg(String msg) {
        warn(TAG, msg);
    }

    public static void error(String msg) {
        error(TAG, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void error(String tag, Throwable e) {
        // Logs the throwable's text as the message and passes the throwable too, so its stack
        // trace is printed.
        Log.e(tag, String.valueOf(e), e);
    }

    public static void errorMsg(String msg) {
        error(TAG, msg);
    }

    public static void exception(String tag, Throwable e) {
        error(tag, e);
    }

    public static void logException(String tag, Throwable e) {
        error(tag, e);
    }

    public static void printException(String tag, Throwable e) {
        error(tag, e);
    }

    /** 打印 Intent 的 action、data 和 extras */
    public static void dumpIntent(String tag, Intent intent) {
        // A null intent is logged as a note rather than skipped.
        if (intent == null) {
            debug(tag, "intent is null");
            return;
        }
        StringBuilder sb = new StringBuilder("action=").append(intent.getAction())
                .append(" data=").append(intent.getDataString());
        Bundle extras = intent.getExtras();
        if (extras != null) {
            for (String key : extras.keySet()) {
                // Each extra is printed through its string form in keySet order, with all of them
                // on one line.
                sb.append(' ').append(key).append('=').append(extras.get(key));
            }
        }
        debug(tag, sb.toString());
    }
}
