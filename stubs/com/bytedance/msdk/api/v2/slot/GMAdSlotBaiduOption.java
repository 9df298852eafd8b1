/*
 * Stand-in for the GroMore mediation SDK (an ad service, not rebuilt here): the Baidu options of a
 * request.
 */
package com.bytedance.msdk.api.v2.slot;

public final class GMAdSlotBaiduOption {
    public static final class Builder {
        public GMAdSlotBaiduOption build() {
            return new GMAdSlotBaiduOption();
        }
    }
}
