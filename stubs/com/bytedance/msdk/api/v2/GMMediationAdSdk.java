/*
 * Stand-in for the GroMore mediation SDK (an ad service, not rebuilt here): the mediation SDK's
 * start and the player's segment; ads load only after a start with an app id.
 */
package com.bytedance.msdk.api.v2;

import android.content.Context;

public final class GMMediationAdSdk {
    private static volatile boolean initialised;
    private static volatile GMConfigUserInfoForSegment userInfo;

    private GMMediationAdSdk() {
    }

    public static void initialize(Context context, GMAdConfig config) {
        initialised = config.getAppId() != null && !config.getAppId().isEmpty();
    }

    public static boolean isInitialised() {
        return initialised;
    }

    public static void setUserInfoForSegment(GMConfigUserInfoForSegment info) {
        userInfo = info;
    }

    public static GMConfigUserInfoForSegment getUserInfoForSegment() {
        return userInfo;
    }
}
