/*
 * Stand-in for the vivo ad SDK (an ad service, not rebuilt here): a request's parameters; the code
 * id picks the inventory slot.
 */
package com.vivo.mobilead.unified.base;

import com.vivo.mobilead.model.BackUrlInfo;

/**
 * Only the position id and app title survive build; the other Builder setters ignore their
 * argument and return the builder unchanged.
 */
public final class AdParams {
    private final String positionId;
    private final String appTitle;

    private AdParams(Builder builder) {
        this.positionId = builder.positionId;
        this.appTitle = builder.appTitle;
    }

    public String getPositionId() {
        return positionId;
    }

    public String getAppTitle() {
        return appTitle;
    }

    public static final class Builder {
        private final String positionId;
        private String appTitle = "";

        public Builder(String positionId) {
            this.positionId = positionId;
        }

        public Builder setRefreshIntervalSeconds(int seconds) {
            return this;
        }

        public Builder setVideoPolicy(int policy) {
            return this;
        }

        public Builder setNativeExpressWidth(int width) {
            return this;
        }

        public Builder setBackUrlInfo(BackUrlInfo info) {
            return this;
        }

        public Builder setFetchTimeout(int timeout) {
            return this;
        }

        public Builder setAppTitle(String title) {
            this.appTitle = title;
            return this;
        }

        public Builder setAppDesc(String desc) {
            return this;
        }

        public Builder setSplashOrientation(int orientation) {
            return this;
        }

        public AdParams build() {
            return new AdParams(this);
        }
    }
}
