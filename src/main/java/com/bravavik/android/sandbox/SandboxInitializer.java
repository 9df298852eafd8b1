/*
 * Switches the app into sandbox mode when the data map holds a non-empty "packageName". It marks
 * the config initialized, stores the package and login flag, and disables the login manager.
 */
package com.bravavik.android.sandbox;

import android.text.TextUtils;

import com.bravavik.android.login.LoginManager;

import java.util.Map;

public class SandboxInitializer {
    public static void initialize(Map data) {
        String packageName = (String) data.get("packageName");
        if (!TextUtils.isEmpty(packageName)) {
            SandboxConfig.markInitialized();
            SandboxConfig.setPackageName(packageName);
            SandboxConfig.setLoggedIn((Boolean) data.get("isLogin"));
            LoginManager.getInstance().setEnabled(false);
        }
    }
}
