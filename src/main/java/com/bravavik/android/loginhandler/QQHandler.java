package com.bravavik.android.loginhandler;

import com.bravavik.android.cglogin.CgInfo;
import com.bravavik.android.cglogin.LoginAction;
import com.bravavik.android.cglogin.LoginCallback;
import com.bravavik.android.cglogin.LoginInfo;

/**
 * Cloud sign-in for a QQ-channel session (login mode 1): the session the cloud client handed over is
 * the sign-in, so its login info goes back as it is, stamped with the time it was taken.
 */
public class QQHandler implements LoginAction {
    @Override
    public void perform(CgInfo cgInfo, LoginCallback callback) {
        LoginInfo loginInfo = LoginInfo.fromSession(cgInfo);
        loginInfo.setTimestamp(System.currentTimeMillis());
        callback.onSuccess(loginInfo);
    }
}
