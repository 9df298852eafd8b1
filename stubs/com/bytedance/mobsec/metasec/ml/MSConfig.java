/* Stand-in for the MetaSec risk-control SDK's settings (an outside risk service that can't be had here). */
package com.bytedance.mobsec.metasec.ml;

/**
 * Copies the builder's app id, license, ids, channel and client type into package-private fields
 * that MSManager and MSManagerUtils read, with no checks.
 */
public class MSConfig {
    final String appId;
    final String license;
    final String deviceId;
    final String installId;
    final String channel;
    final int clientType;

    private MSConfig(Builder builder) {
        appId = builder.appId;
        license = builder.license;
        deviceId = builder.deviceId;
        installId = builder.installId;
        channel = builder.channel;
        clientType = builder.clientType;
    }

    public static class Builder {
        private final String appId;
        private final String license;
        private String deviceId;
        private String installId;
        private String channel;
        private int clientType;

        public Builder(String appId, String license) {
            this.appId = appId;
            this.license = license;
        }

        public Builder setBDDeviceID(String id) {
            deviceId = id;
            return this;
        }

        public Builder setInstallID(String id) {
            installId = id;
            return this;
        }

        public Builder setChannel(String name) {
            channel = name;
            return this;
        }

        public Builder setClientType(int type) {
            clientType = type;
            return this;
        }

        public MSConfig build() {
            return new MSConfig(this);
        }
    }
}
