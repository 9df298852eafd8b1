package com.bravavik.android.loginhandler;

import com.bravavik.android.cglogin.CgInfo;
import com.bravavik.android.cglogin.LoginAction;
import com.bravavik.android.cglogin.LoginCallback;
import com.bravavik.android.cglogin.LoginInfo;

/**
 * Cloud sign-in for the other login modes (-1, 4, 7 and any unregistered one): the session is
 * passed on as it is, stamped with the time it was taken; loginCallback then treats a closed
 * session as a bare success and rejects the rest with 8004.
 */
public class UndefinedHandler implements LoginAction {
    @Override
    public void perform(CgInfo cgInfo, LoginCallback callback) {
        LoginInfo loginInfo = LoginInfo.fromSession(cgInfo);
        loginInfo.setTimestamp(System.currentTimeMillis());
        callback.onSuccess(loginInfo);
    }
}
