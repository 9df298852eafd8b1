/*
 * Defines a logging target with debug and verbose calls taking a tag, message and throwable;
 * LogcatSink passes each call straight to Android's Log.d or Log.v.
 */
package com.bravavik.android.logging2;

import android.util.Log;

public interface LogSink {
    void debug(String tag, String message, Throwable tr);

    void verbose(String tag, String message, Throwable tr);

    class LogcatSink implements LogSink {
        @Override
        public void debug(String tag, String message, Throwable tr) {
            Log.d(tag, message, tr);
        }

        @Override
        public void verbose(String tag, String message, Throwable tr) {
            Log.v(tag, message, tr);
        }
    }
}
