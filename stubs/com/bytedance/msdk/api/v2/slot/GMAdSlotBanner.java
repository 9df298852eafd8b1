/*
 * Stand-in for the GroMore mediation SDK (an ad service, not rebuilt here): a banner request.
 */
package com.bytedance.msdk.api.v2.slot;

public final class GMAdSlotBanner {
    public static final class Builder {
        public Builder setBannerSize(int size) {
            return this;
        }

        public Builder setImageAdSize(int width, int height) {
            return this;
        }

        public Builder setAllowShowCloseBtn(boolean allow) {
            return this;
        }

        public GMAdSlotBanner build() {
            return new GMAdSlotBanner();
        }
    }
}
