package com.bravavik.android.login;

import com.tencent.ysdk.module.user.UserLoginRet;

/**
 * An SDK module's hook on every sign-in and sign-out (registered with LoginManager.addLoginListener).
 */
public interface LoginListener {
    void OnLoginNotify(UserLoginRet ret);
}
