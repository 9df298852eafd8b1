/*
 * Declares the user module's operations: signing in by platform, automatically or from a stored
 * record; signing out; querying user info; reading the current login record, platform and
 * registration channel; relaying the host activity's intents, resume, pause and activity results;
 * and setting the UserListener.
 */
package com.bravavik.android.login;

import android.app.Activity;
import android.content.Intent;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserRelationListener;

/**
 * The user module's surface, reached through YSDKApi and LoginManager.
 */
public interface LoginApi {
    void setUserListener(UserListener listener);

    void autoLogin();

    void login(ePlatform platform);

    boolean loginWithAutoRecord(boolean isAutoLogin);

    void logout();

    void queryUserInfo(ePlatform platform, UserRelationListener listener);

    UserLoginRet getLoginRecord();

    ePlatform getLoginPlatform();

    ePlatform getLocalPlatform();

    void handleIntent(Intent intent);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void notifyLoginAsync(UserLoginRet ret);

    String getRegChannel();

    void manualLoginWithLocalRecord();
}
