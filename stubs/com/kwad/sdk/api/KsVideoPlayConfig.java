/*
 * Stand-in for the Kuaishou ad SDK (an ad service, not rebuilt here): how a video ad plays.
 */
package com.kwad.sdk.api;

public class KsVideoPlayConfig {
    public static class Builder {
        public KsVideoPlayConfig build() {
            return new KsVideoPlayConfig();
        }
    }
}
