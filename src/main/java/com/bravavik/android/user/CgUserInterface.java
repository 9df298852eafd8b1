/*
 * Contract only, with no behaviour here: the cloud-game side reports whether it runs in a cloud
 * environment and with which ids, and takes sign-in, game-event and CgInfo calls.
 */
package com.bravavik.android.user;

import com.bravavik.android.cglogin.CgInfo;
import com.tencent.ysdk.framework.common.ePlatform;

/**
 * The cloud-game side of the "user_free_login" module.
 */
public interface CgUserInterface {
    boolean loginWith(ePlatform platform);

    boolean isCloudEnv();

    String getCloudBizId();

    String getCloudChannelId();

    String getCloudPlatformId();

    void sendGameEvent(String gameEvent);

    void setCgInfo(CgInfo cgInfo);

    void launch(CgInfo cgInfo);
}
