/*
 * Stand-in for the GroMore mediation SDK (an ad service, not rebuilt here): what a reward video
 * grants, with the verification data the mediation server sends back.
 */
package com.bytedance.msdk.api.reward;

import java.util.HashMap;
import java.util.Map;

public class RewardItem {
    private final boolean verified;
    private final HashMap<String, Object> customData;

    public RewardItem(boolean verified, HashMap<String, Object> customData) {
        this.verified = verified;
        this.customData = customData;
    }

    public Map<String, Object> getCustomData() {
        return customData;
    }

    public boolean rewardVerify() {
        return verified;
    }
}
