package com.bravavik.android.app;

import android.content.Context;

/**
 * The application context, for code that has no context of its own.
 */
public class AppHolder {
    public static Context getContext() {
        return com.tencent.ysdk.shell.framework.ShellEnvironment.getInstance().getContext();
    }
}
