/*
 * Stand-in for the GroMore mediation SDK (an ad service, not rebuilt here): the load outcome of an
 * interstitial.
 */
package com.bytedance.msdk.api.v2.ad.interstitialFull;

import com.bytedance.msdk.api.AdError;

public interface GMInterstitialFullAdLoadCallback {
    void onInterstitialFullCached();

    void onInterstitialFullLoadFail(AdError adError);

    void onInterstitialFullAdLoad();
}
