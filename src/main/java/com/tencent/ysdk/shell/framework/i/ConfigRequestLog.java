/*
 * Logs the raw config reply with the milliseconds since markStart(). The start time is volatile,
 * so the reply thread sees the latest mark.
 */
package com.tencent.ysdk.shell.framework.i;

import com.bravavik.android.log.Logger2;

import java.util.HashMap;

/**
 * 云端配置请求的记录: markStart() 在发请求前记下开始时间, logReply(params) 记下原始回包与耗时
 */
public class ConfigRequestLog {

    public static volatile long startTime = 0;

    public static void markStart() {
        startTime = System.currentTimeMillis();
    }

    public static void logReply(HashMap params) {
        Logger2.info("YSDK_NEW_CONFIG", "config reply in " + (System.currentTimeMillis() - startTime) + " ms: " + params);
    }
}
