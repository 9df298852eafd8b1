/* Stand-in for the Beacon analytics SDK (an analytics service, not rebuilt here): its settings object. */
package com.tencent.ydkbeacon.event.open;

public class BeaconConfig {
    public static class Builder {
        public BeaconConfig build() {
            return new BeaconConfig();
        }
    }
}
