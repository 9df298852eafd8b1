/*
 * Stand-in for the GroMore mediation SDK (an ad service, not rebuilt here): the mediation SDK's
 * start settings.
 */
package com.bytedance.msdk.api.v2;

public final class GMAdConfig {
    private final String appId;

    private GMAdConfig(String appId) {
        this.appId = appId;
    }

    public String getAppId() {
        return appId;
    }

    public static final class Builder {
        private String appId;

        public Builder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public GMAdConfig build() {
            return new GMAdConfig(appId);
        }
    }
}
