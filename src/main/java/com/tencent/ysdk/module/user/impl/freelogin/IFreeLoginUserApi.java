/*
 * Declares cloud-game login operations. These cover the cloud business, channel and platform ids,
 * storing login info and deriving the platform from it, and an int-coded pre-login check. They
 * also cover environment, validity and debug tests, plus game event reporting.
 */
package com.tencent.ysdk.module.user.impl.freelogin;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.user.UserLoginRet;

/**
 * The cloud-game ("free") login's surface for the rest of the SDK.
 */
public interface IFreeLoginUserApi {
    String getCloudBizId();

    String getCloudChannelId();

    String getCloudPlatformId();

    String getLoginInfo();

    ePlatform getLoginPlatformFormInfo();

    int loginBeforeCheck(ePlatform platform, UserLoginRet userLoginRet);

    boolean isCloudEnv();

    boolean isCloudLaunchInfoValid();

    boolean isDebug();

    void sendGameEvent(String event);

    void setLoginInfo(String info);

    void setupCGLoginInfo();

    boolean userCloudLoginRecord();
}
