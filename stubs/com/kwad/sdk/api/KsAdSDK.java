/*
 * Stand-in for the Kuaishou ad SDK (an ad service, not rebuilt here): the SDK's entry; its
 * load manager loads every kind of ad.
 */
package com.kwad.sdk.api;

public final class KsAdSDK {
    private static final KsLoadManager LOAD_MANAGER = new StandInLoadManager();

    private KsAdSDK() {
    }

    public static KsLoadManager getLoadManager() {
        return LOAD_MANAGER;
    }
}
