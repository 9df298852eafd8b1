/*
 * Gives each process one report session, created by the first getter call: a random UUID as its
 * id, the start time in milliseconds, and the id the previous process stored, which the new id
 * then replaces in preferences.
 */
package com.tencent.ysdk.shell.framework;

import com.bravavik.android.common.PrefUtils;

import java.util.UUID;

/**
 * 上报用的会话: 每次进程启动一个新会话, 上一个会话的 id 记在 SharedPreferences 中
 */
public class ReportSession {

    private static final String KEY_LAST_SESSION_ID = "ysdk_last_session_id";

    private static String sessionId;
    private static String lastSessionId;
    private static long startTime;

    private static synchronized void start() {
        if (sessionId != null) {
            return;
        }
        startTime = System.currentTimeMillis();
        sessionId = UUID.randomUUID().toString();
        // Read before the write below; in the other order this would return the current session's
        // own id.
        lastSessionId = PrefUtils.getString(KEY_LAST_SESSION_ID);
        PrefUtils.putString(KEY_LAST_SESSION_ID, sessionId);
    }

    /** 上一个会话的 id, 首次启动为 "" */
    public static String getLastSessionId() {
        start();
        return lastSessionId;
    }

    public static String getSessionId() {
        start();
        return sessionId;
    }

    /** 会话开始时间(毫秒) */
    public static String getStartTime() {
        start();
        return String.valueOf(startTime);
    }
}
