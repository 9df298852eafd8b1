/*
 * Stand-in for the GroMore mediation SDK (an ad service, not rebuilt here): the GDT options of a
 * request.
 */
package com.bytedance.msdk.api.v2.slot;

public final class GMAdSlotGDTOption {
    public static final class Builder {
        public GMAdSlotGDTOption build() {
            return new GMAdSlotGDTOption();
        }
    }
}
