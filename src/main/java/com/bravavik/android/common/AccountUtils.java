/*
 * Null-or-empty string checks plus UTF-8 encoding of request bodies; isBlank also counts
 * whitespace-only text such as "  " as empty, and toBytes gives an empty array for null.
 */
package com.bravavik.android.common;

import java.nio.charset.StandardCharsets;

/**
 * 字符串判空与请求体编码
 */
public class AccountUtils {

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static boolean isBlank(String s) {
        return s == null || s.trim().length() == 0;
    }

    /** 请求体: UTF-8 字节 */
    public static byte[] encode(String s) {
        return toBytes(s);
    }

    public static byte[] toBytes(String s) {
        return s == null ? new byte[0] : s.getBytes(StandardCharsets.UTF_8);
    }
}
