package com.tencent.ysdk.shell.framework.i;

import com.bravavik.android.stat.EventReporter;

import java.util.HashMap;

/**
 * 云端配置请求的上报: a() 在发请求前记下开始时间, b(params) 带原始回包上报本次请求
 */
public class e {

    public static volatile long startTime = 0;

    public static void a() {
        startTime = System.currentTimeMillis();
    }

    public static void b(HashMap params) {
        EventReporter.reportSimpleEvent("YSDK_CONFIG_REQUEST", 0, "", 0, "", params, startTime, true);
    }
}
