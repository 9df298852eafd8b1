/*
 * Null is skipped, and only IOException is swallowed, so a runtime exception from close still
 * propagates.
 */
package com.bravavik.android.util;

import java.io.Closeable;
import java.io.IOException;

/**
 * 关闭流, 忽略异常
 */
public class IoUtil {

    public static void close(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException e) {
            // 已关闭或无法关闭
        }
    }
}
