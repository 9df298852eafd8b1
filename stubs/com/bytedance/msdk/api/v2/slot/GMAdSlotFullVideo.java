/*
 * Stand-in for the GroMore mediation SDK (an ad service, not rebuilt here): a full-screen video
 * request: the user, the reward named in it and the custom data passed back to the networks.
 */
package com.bytedance.msdk.api.v2.slot;

import java.util.HashMap;
import java.util.Map;

public final class GMAdSlotFullVideo {
    public final String userId;
    public final String rewardName;
    public final int rewardAmount;
    public final Map<String, String> customData;

    private GMAdSlotFullVideo(Builder builder) {
        this.userId = builder.userId;
        this.rewardName = builder.rewardName;
        this.rewardAmount = builder.rewardAmount;
        this.customData = builder.customData;
    }

    public static final class Builder {
        private String userId = "";
        private String rewardName = "";
        private int rewardAmount;
        private Map<String, String> customData = new HashMap<>();

        /**
         * Here the GDT option, the Baidu option and the orientation are dropped, whereas the SDK's
         * builder keeps them in the request it builds.
         */
        public Builder setGMAdSlotGDTOption(GMAdSlotGDTOption option) {
            return this;
        }

        public Builder setGMAdSlotBaiduOption(GMAdSlotBaiduOption option) {
            return this;
        }

        public Builder setUserID(String userId) {
            this.userId = userId;
            return this;
        }

        public Builder setOrientation(int orientation) {
            return this;
        }

        public Builder setRewardName(String rewardName) {
            this.rewardName = rewardName;
            return this;
        }

        public Builder setRewardAmount(int rewardAmount) {
            this.rewardAmount = rewardAmount;
            return this;
        }

        public Builder setCustomData(Map<String, String> customData) {
            this.customData = customData;
            return this;
        }

        public GMAdSlotFullVideo build() {
            return new GMAdSlotFullVideo(this);
        }
    }
}
