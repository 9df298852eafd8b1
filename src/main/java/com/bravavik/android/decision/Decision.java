package com.bravavik.android.decision;

/**
 * 请求处理结果
 */
public enum Decision {
    /**
     * 接受处理
     */
    ACCEPT,
    /**
     * 拒绝处理
     */
    DENY,
}
