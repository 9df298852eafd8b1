package com.bravavik.android.mediation;

import android.content.Context;

import com.bytedance.msdk.api.v2.GMAdConfig;
import com.bytedance.msdk.api.v2.GMConfigUserInfoForSegment;
import com.bytedance.msdk.api.v2.GMMediationAdSdk;

/**
 * Starts the GroMore mediation SDK with the app id the ad layer is given, and hands it the
 * player's segment (user id and channel).
 */
public final class EventManager {
    private EventManager() {
    }

    public static void init(Context context, String appId) {
        GMMediationAdSdk.initialize(context.getApplicationContext(), new GMAdConfig.Builder()
                .setAppId(appId)
                .build());
    }

    public static void setUserInfoForSegment(GMConfigUserInfoForSegment userInfo) {
        GMMediationAdSdk.setUserInfoForSegment(userInfo);
    }
}
