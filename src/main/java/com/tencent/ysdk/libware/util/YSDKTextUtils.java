/*
 * Holds a single static blank-string test for callers to reuse.
 */
package com.tencent.ysdk.libware.util;

/**
 * 字符串检查
 */
public class YSDKTextUtils {

    /** null、空串或只有空白 */
    public static boolean ckIsEmpty(String s) {
        return s == null || s.trim().length() == 0;
    }
}
