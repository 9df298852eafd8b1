/* Stand-in for the Beacon analytics SDK (an analytics service, not rebuilt here): one event, built with its builder. */
package com.tencent.ydkbeacon.event.open;

import java.util.Map;

public class BeaconEvent {
    public boolean succeed;
    public String code;
    public EventType type;
    public Map params;
    public String appKey;

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        private final BeaconEvent event = new BeaconEvent();

        public Builder withIsSucceed(boolean succeed) {
            event.succeed = succeed;
            return this;
        }

        public Builder withCode(String code) {
            event.code = code;
            return this;
        }

        public Builder withType(EventType type) {
            event.type = type;
            return this;
        }

        public Builder withParams(Map params) {
            event.params = params;
            return this;
        }

        public Builder withAppKey(String appKey) {
            event.appKey = appKey;
            return this;
        }

        public BeaconEvent build() {
            return event;
        }
    }
}
