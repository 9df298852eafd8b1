/*
 * Thin wrappers that send a message to Logger2 at info, warn or debug level under the fixed tag
 * "YSDK_CG", dropping null or empty messages before the call.
 */
package com.bravavik.android.cglogin;

import android.text.TextUtils;

import com.bravavik.android.log.Logger2;

public class LogUtil {

    public static void logInfo(String log) {
        if (TextUtils.isEmpty(log)) {
            return;
        }
        Logger2.info("YSDK_CG", log);
    }

    public static void logWarn(String log) {
        if (TextUtils.isEmpty(log)) {
            return;
        }
        Logger2.warn("YSDK_CG", log);
    }

    public static void logDebug(String log) {
        if (TextUtils.isEmpty(log)) {
            return;
        }
        Logger2.debug("YSDK_CG", log);
    }
}
