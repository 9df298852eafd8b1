/*
 * Stand-in for the distribution-channel reader (outside code renamed into t3). The channel is
 * written into the installed APK file; this reads the APK's zip comment, and answers null when
 * the app has no APK file or the comment is empty (the caller then keeps its default).
 */
package com.bravavik.android.t3;

import android.content.Context;

import java.io.File;
import java.util.zip.ZipFile;

public class a_2 {
    public static String f() {
        return "1.0.0-standin";
    }

    public static String e(Context context) {
        String path = context.getApplicationInfo().sourceDir;
        if (path == null || !new File(path).isFile()) {
            return null;
        }
        try (ZipFile apk = new ZipFile(path)) {
            String comment = apk.getComment();
            return comment == null ? null : comment.trim();
        } catch (Exception e) {
            return null;
        }
    }
}
