package com.bravavik.android.user;

import android.content.Intent;

import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserRelationListener;
import com.tencent.ysdk.module.user.WakeupRet;

/**
 * What UserModule's forwarders call on each sign-in module ("user_qq", "user_wx", "user_guest",
 * "user_free_login").
 */
public interface FreeLoginSdkApi {
    void login();

    void logout();

    void setUserListener(UserListener listener);

    UserLoginRet getLoginRecord();

    void loginWithLocalRecord(boolean isAutoLogin);

    void loginWithLaunchRecord();

    WakeupRet handleIntent(Intent intent);

    void queryUserInfo(UserRelationListener listener);

    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    void loginWithCloudRecord(UserLoginRet loginRet);

    /** The platform's own SDK object (or its platform id where it has none). */
    Object getPlatformObject();

    /** The record a wake-up brought in; none by default. */
    default UserLoginRet getLaunchRecord() {
        return null;
    }

    default UserLoginRet createLoginRet() {
        return new UserLoginRet();
    }

    /** Free login only: signs in again from the record held in memory. */
    default void loginInBackground() {
    }

    /** A module's answer to a kind of sign-in it does not offer. */
    default void loginNotSupported() {
    }
}
