package com.bravavik.android.user;

import com.bravavik.android.freelogin.FreeLoginManager;
import com.tencent.ysdk.framework.common.ePlatform;

/**
 * Platform names the sign-in and pay requests send.
 */
public class MidasInfo {
    /** The cloud environment's platform id, which cloud pf values start with. */
    public static String getPlatformId() {
        return FreeLoginManager.getInstance().getCloudPlatformId();
    }

    public static String getBusinessPlatformId() {
        return FreeLoginManager.getInstance().getCloudBizId();
    }

    /** The "platform" a verify request sends for the signing-in platform. */
    public static String getPlatform(ePlatform platform) {
        return platform.platformStr();
    }
}
