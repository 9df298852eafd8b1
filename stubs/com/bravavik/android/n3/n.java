/* Stand-in for the device-registration SDK's init settings (outside code renamed into n3): app id, channel, options. */
package com.bravavik.android.n3;

public class n {
    final String appId;
    final String channel;
    int uriConfig;
    boolean autoTrack;
    ILogger logger;

    public n(String appId, String channel) {
        this.appId = appId;
        this.channel = channel;
    }

    public n i0(int config) {
        uriConfig = config;
        return this;
    }

    public n e0(boolean enabled) {
        autoTrack = enabled;
        return this;
    }

    public n f0(ILogger logger) {
        this.logger = logger;
        return this;
    }
}
