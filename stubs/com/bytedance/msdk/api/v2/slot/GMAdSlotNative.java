/*
 * Stand-in for the GroMore mediation SDK (an ad service, not rebuilt here): a feed (native)
 * request: how many ads.
 */
package com.bytedance.msdk.api.v2.slot;

public final class GMAdSlotNative {
    public final int adCount;

    private GMAdSlotNative(int adCount) {
        this.adCount = adCount;
    }

    public static final class Builder {
        private int adCount = 1;

        public Builder setAdStyleType(int type) {
            return this;
        }

        public Builder setImageAdSize(int width, int height) {
            return this;
        }

        public Builder setAdCount(int count) {
            this.adCount = count;
            return this;
        }

        public GMAdSlotNative build() {
            return new GMAdSlotNative(adCount);
        }
    }
}
