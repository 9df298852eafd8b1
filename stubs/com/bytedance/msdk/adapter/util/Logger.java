/*
 * Stand-in for the GroMore mediation SDK (an ad service, not rebuilt here): its log helper.
 */
package com.bytedance.msdk.adapter.util;

import android.util.Log;

public final class Logger {
    private Logger() {
    }

    public static void e(String tag, String message) {
        Log.e(tag, message);
    }
}
